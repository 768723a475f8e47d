/*
 * Builds one TouchQuad from a stream: a layer index int, then four corners of two floats each,
 * stored in corner order 0 to 3.
 */
package com.jalrorel.sdk.android;

import java.io.DataInputStream;
import java.io.IOException;

public class TransformReader {

	private static float[] scratchPair = new float[2];

	public static TouchQuad readTransform (
			DataInputStream dis) throws IOException {

		TouchQuad transform = new TouchQuad();
		int frameNum = dis.readInt();

		transform.setLayerIndex(frameNum);

		for (int j = 0; j < 4; j++) {
			scratchPair[0] = dis.readFloat();
			scratchPair[1] = dis.readFloat();
			transform.setCorner(j, scratchPair);
		}

		return transform;
	}

}
