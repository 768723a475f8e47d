package com.jalrorel.sdk.android;

/**
 * The picture sheet of the skinned dialogs: one image a picture id, in the assets as ui/<id>.png,
 * one frame each. 0 is the panel, 1 to 3 the frame's edges and stripe, 4 to 7 the box's corners, 8
 * to 11 its borders, 12 to 14 a button's caps and middle, 15 to 18 a text field in its four
 * states, 28 an option, 29 the scroll bar. The sheet's skins are set when it is first used.
 */
public class Sprites {
	private static final Image[] images = new Image[30];

	static {
		TiledPanel.setDefaultSkin(new Tile[][] {{ImageFrame.create(12, 0), ImageFrame.create(14, 0), ImageFrame.create(13, 0)}});
		Tile[][] field = new Tile[4][];
		for (int state = 0; state < 4; state++) {
			Tile frame = ImageFrame.create(15 + state, 0);
			field[state] = new Tile[] {frame, frame, frame};
		}
		TextInputField.setSkin(field);
	}

	private static Image image(int img) {
		if (images[img] == null) {
			try {
				images[img] = Image.createImage("/ui/" + img + ".png");
			} catch (java.io.IOException e) {
				throw new IllegalArgumentException("no picture " + img);
			}
		}
		return images[img];
	}

	public static int frameCount(int img) {
		return 1;
	}

	public static int frameWidth(int img, int frame) {
		return image(img).getWidth();
	}

	public static int frameHeight(int img, int frame) {
		return image(img).getHeight();
	}

	public static void drawFrame(AbstractGraphics g, int x, int y, int img, int frame) {
		g.drawImage(image(img), x, y, 20);
	}

	public static void drawFrameAnchored(AbstractGraphics g, int x, int y, int img, int frame, int anchor) {
		g.drawImage(image(img), x, y, anchor);
	}

	/** The picture repeated along length from x; the anchor's vertical part places it. */
	public static void tileHorizontal(AbstractGraphics g, int img, int frame, int x, int y, int length, int anchor) {
		g.pushClip(x, y - 2 * frameHeight(img, frame), length, 4 * frameHeight(img, frame));
		for (int i = 0; i < length; i += frameWidth(img, frame)) {
			g.drawImage(image(img), x + i, y, (anchor & ~(1 | 8)) | 4);
		}
		g.popClip();
	}

	/** The picture repeated down length from y; the anchor's horizontal part places it. */
	public static void tileVertical(AbstractGraphics g, int img, int frame, int x, int y, int length, int anchor) {
		g.pushClip(x - 2 * frameWidth(img, frame), y, 4 * frameWidth(img, frame), length);
		for (int i = 0; i < length; i += frameHeight(img, frame)) {
			g.drawImage(image(img), x, y + i, (anchor & ~(2 | 32)) | 16);
		}
		g.popClip();
	}

	/** The picture repeated over the area. */
	public static void drawStretched(AbstractGraphics g, int img, int frame, int x, int y, int width, int height, int anchor) {
		g.pushClip(x, y, width, height);
		for (int j = 0; j < height; j += frameHeight(img, frame)) {
			for (int i = 0; i < width; i += frameWidth(img, frame)) {
				g.drawImage(image(img), x + i, y + j, 20);
			}
		}
		g.popClip();
	}
}
