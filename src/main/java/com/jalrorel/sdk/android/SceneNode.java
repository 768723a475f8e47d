/*
 * Abstract base for drawable nodes in a tree under SceneGroup parents. It extends Transform3D with
 * a parent link, a visibility flag, a layer index and a depth. Being visible in the scene is
 * derived, not stored: a node counts only when its own flag is set and its parent is effectively
 * visible. Changes are reported upward by marking the parent as needing an update. Subclasses
 * supply transform, update, draw and duplicate.
 */
package com.jalrorel.sdk.android;

/**
 * Class for managing sprites
 *
 */
public abstract class SceneNode extends Transform3D  {

	private static float[] tempMatrixA = new float[16];
	private static float[] tempMatrixB = new float[16];

	protected int layerIndex = 0;
	protected SceneGroup parent = null;
	protected boolean visible = true;
	private int depth;
	private float[] matrix = new float[16];

	public SceneNode() {
	}

	public void setParent(SceneGroup parent) {
		this.parent = parent;
	}

	protected abstract void transform(float[] baseMatrix, boolean override);

	/**
	 * Returns whether there is a parent and it is effectively visible.
	 *
	 */
	public boolean isInScene() {
		return getParent() != null && getParent().isEffectivelyVisible();
	}

	public abstract void update();

	public void setLayerIndex(int index) {
		this.layerIndex = index;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}


	public void setVisible(boolean visible) {
		this.visible = visible;
		// Becoming visible while the inherited changed flag is set notifies the parent; hiding
		// never does.
		if(visible && changed) {
			onChanged();
		}
	}

	public SceneNode findById(int id) {
		// The id searched for is compared with layerIndex; any other value gives null.
		return layerIndex == id ? this : null;
	}


	public abstract void draw();
	public abstract SceneNode duplicate();

	protected boolean isParentActive() {
		// Asks the parent; a node without a parent answers false.
		return parent != null ? parent.isParentActive() : false;
	}

	@Override
	protected void onChanged() {
		if(parent != null) {
			parent.setNeedsUpdate(true);
		}
	}

	/** Stretches the node along x; its mesh is one unit wide. */
	public void setWidth(float width) {
		// Keeps the current y and z scale.
		setScale(width, scale[1], scale[2]);
	}

	public boolean isVisible() {
		return visible;
	}

	public int getLayerIndex() {
		return layerIndex;
	}

	public SceneGroup getParent() {
		return parent;
	}

	public boolean isEffectivelyVisible() {
		return visible && isInScene();
	}
}
