/*
 * Scene node that draws nothing, passes no transform on and keeps its scale fixed at 1, and
 * duplicate returns null. Instead, while dirty, updateTransform moves its parent by the change in
 * this node's position and writes out the inverse of its local matrix.
 */
package com.jalrorel.sdk.android;

public class TransformNode extends SceneNode {
	private static float[] tmpMatrix = new float[16];
	private static TransformMatrix tmpTransform = new TransformMatrix();
	private static float[] tmpVector = new float[3];
	/**
	 * Position last applied to the parent. The parent moves only by the difference, so repeated
	 * updates do not add up. For example, applied (0,0,0) with position (5,0,0) moves the parent
	 * by (-5,0,0).
	 */
	private float[] appliedPosition = new float[3];

	/**
	 * Only when dirty: shifts the parent to the negated position, writes the inverted rotation
	 * into matrix, clears the flag and returns true.
	 */
	protected boolean updateTransform(float[] matrix) {
		if (dirty) {
			getPosition(tmpVector);
			getLocalMatrix(tmpMatrix);
			parent.translate(appliedPosition[0] - tmpVector[0], appliedPosition[1] - tmpVector[1],
					appliedPosition[2] - tmpVector[2]);
			System.arraycopy(tmpVector, 0, appliedPosition, 0, 3);
			tmpTransform.setMatrix(tmpMatrix);
			tmpTransform.invert();
			tmpTransform.getMatrix(matrix);
			dirty = false;
			return true;
		} else
			return false;
	}

	@Override
	protected void transform(float[] parentMatrix, boolean forced) {
	}

	@Override
	public void update() {
	}

	@Override
	public void setScale(float f, float f1, float f2) {
	}

	@Override
	public void getScale(float[] fA) {
		fA[0] = 1.0F;
		fA[1] = 1.0F;
		fA[2] = 1.0F;
	}

	@Override
	public void draw() {
	}

	@Override
	public SceneNode duplicate() {
		return null;
	}
}
