package com.jalrorel.sdk.android;

/** Vector helpers for Matrix4. */
public class Matrices {
	/** The result of the last normalize call. */
	public static float[] normalized = new float[3];

	public static void normalize(float[] v) {
		float length = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
		for (int i = 0; i < 3; i++) {
			normalized[i] = length == 0 ? 0 : v[i] / length;
		}
	}
}
