/*
 * Static helpers for 2-element float vectors that change the array in place. normalize divides by
 * the length, so (3,4) becomes (0.6,0.8), and a zero vector becomes NaN because 0/0 is NaN in
 * floats.
 */
package com.jalrorel.sdk.android;

public class VectorMath {
	private static float[] utilVec2 = new float[2];

	public VectorMath() {
	}

	public static void normalize(float vec2[]) {
		float f = length(vec2);
		divide(vec2, f);
	}

	public static void divide(float vec2[], float f) {
		vec2[0] /= f; 
		vec2[1] /= f;
	}

	public static float length(float vec2[]) {
		return (float) Math.sqrt(vec2[0] * vec2[0] + vec2[1] * vec2[1]);
	}
}
