package com.jalrorel.sdk.android;

import com.jalrorel.game.MainActivity;

import java.io.DataInputStream;

/**
 * Class for frame data such as offsets (for animation) and correct rectangle for drawing
 *  
 *
 */
public class FrameData {

	// subimages define image regions in sprite-sheets
	public static int[] subImageX;
	public static int[] subImageY;
	public static int[] subImageW;
	public static int[] subImageH;

	// frames use these subimages and apply offsets (used for consistent animation)
	public static int[] frameSubImage;
	public static int[] frameOffsetX;
	public static int[] frameOffsetY;

	// anims reference frames (groups up to 8 have 9 anims each)
	public static int[][] animFrames;
	public static int[] animFlags;

	public static boolean loaded = false;

	public static int getFrameCount(int group, int anim) {
		// Groups 0..8 hold 9 anims each, e.g. group 2 anim 3 is id 21. Higher groups use the group
		// number itself as the id, and anim is ignored.
		int animID = group <= 8 ? group * 9 + anim : group;
		int frameCount = 1;
		try {
			// Any failure, such as data not loaded or a bad id, yields 1.
			frameCount = animFrames[animID].length;
		} catch (Exception e) {
			System.out.print("fuck!");
		}
		return frameCount;
	}

	/**
	 * Reads three big-endian asset files, each led by an int count. On any error the rest is
	 * skipped, so arrays may be partly filled.
	 */
	public static void loadFrameData() {
		try {
			// load subimages
			DataInputStream f = new DataInputStream(MainActivity.getAssetManager().open("frameinfo/subimages.bin"));
			int count = f.readInt();				// subimage count
			subImageX = new int[count];
			subImageY = new int[count];
			subImageW = new int[count];
			subImageH = new int[count];
			for(int i=0; i<count; i++) {
				subImageX[i] = f.readInt();
				subImageY[i] = f.readInt();
				subImageW[i] = f.readInt();
				subImageH[i] = f.readInt();
			}
			f.close();

			// load frames
			f = new DataInputStream(MainActivity.getAssetManager().open("frameinfo/frames.bin"));
			count = f.readInt();				// frame count
			frameSubImage = new int[count];
			frameOffsetX = new int[count];
			frameOffsetY = new int[count];
			for(int i=0; i<count; i++) {
				frameSubImage[i] = f.readInt();
				frameOffsetX[i] = f.readInt();
				frameOffsetY[i] = f.readInt();
			}
			f.close();

			// load anims
			f = new DataInputStream(MainActivity.getAssetManager().open("frameinfo/anims.bin"));
			count = f.readInt();				// anim count
			animFrames = new int[count][];
			animFlags = new int[count];
			for(int i=0; i<count; i++) {
				// get number of frames
				int frames = f.readInt();
				animFlags[i] = f.readInt();
				// get actual frames
				animFrames[i] = new int[frames];
				for(int j=0; j<frames; j++) {
					animFrames[i][j] = f.readInt();
				}
			}
			f.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void getFrameRect(int group, int anim, int frame, int[] output, int[] offset) {
		// Uses the same id mapping as getFrameCount.
		int anim_id = group*9 + anim;
		if(group > 8) {
			anim_id = group;
		}

		try {
			// The frame wraps by the anim's length, e.g. frame 10 of 4 frames picks index 2. A
			// negative frame throws and leaves output unchanged.
			int frame_id = animFrames[anim_id][frame % animFrames[anim_id].length];
			int subimage_id = frameSubImage[frame_id];

			// output is filled in x, y, width, height order and needs at least 4 slots.
			output[0] = subImageX[subimage_id];
			output[1] = subImageY[subimage_id];
			output[2] = subImageW[subimage_id];
			output[3] = subImageH[subimage_id];

			// Only the X offset is negated; Y is passed through as stored.
			offset[0] = -frameOffsetX[frame_id];
			offset[1] = frameOffsetY[frame_id];
		} catch (Exception e) {
			System.out.print("fuck!");
		}
	}
}
