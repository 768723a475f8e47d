package com.jalrorel.sdk.android;

public class TransformMatrix {

    /**
     * A 4x4 matrix of sixteen floats that starts as identity.
     */
    private float[] matrix = new float[16];
    private static float[] IDENTITY = new float[16];

    public TransformMatrix() {
        Matrix4.setIdentity(matrix);
    }

    public void invert() {
        Matrix4.invert(matrix, matrix);
    }

    /**
     * Copies exactly 16 values, so result needs room for at least 16.
     */
    public void getMatrix(float[] result) {
        System.arraycopy(matrix, 0, result, 0, 16);
    }

    public void setMatrix(float[] newMatrix) {
        System.arraycopy(newMatrix, 0, matrix, 0, 16);
    }

}
