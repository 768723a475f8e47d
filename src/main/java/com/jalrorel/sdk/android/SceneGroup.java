/*
 * Scene node that keeps its children in a list and passes transform, update, draw and id lookup
 * down to them. transform skips the whole subtree unless the group is visible and either the
 * caller forces it or something changed. It combines this group's matrix with the parent's into
 * worldMatrix2 and makes children recompute when this group was dirty. duplicate copies the
 * group's own settings and, recursively, each child.
 */
package com.jalrorel.sdk.android;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SceneGroup extends SceneNode {
	List children = new ArrayList();
	private float[] worldMatrix2 = new float[16];
	/**
	 * Static scratch buffer that multiplyInto reads before any child is visited, so the recursive
	 * calls that reuse it come after it is read.
	 */
	private static float[] tmpMatrix = new float[16];
	/**
	 * addChild and removeChild keep this equal to the list size, and findById loops up to it.
	 */
	protected int childCount = 0;
	protected boolean needsUpdate = true;
	protected boolean transformChanged;

	public SceneNode getChild(int i) {
		return (SceneNode) children.get(i);
	}

	public void addChild(SceneNode node) {
		children.add(node);
		node.setParent(this);
		childCount++;
		if (isParentActive()) {
			node.update();
		}
		setNeedsUpdate(true);
	}

	public void add(SceneNode node) {
		addChild(node);
	}

	@Override
	protected void transform(float[] worldMatrix, boolean forced) {
		if (!isEffectivelyVisible() || !forced && !dirty && !needsUpdate)
			return;
		// Saved before dirty is cleared, so each child learns whether this group's matrix changed.
		transformChanged = dirty;
		updateWorldMatrix(tmpMatrix);
		Matrix4.multiplyInto(tmpMatrix, worldMatrix, worldMatrix2);
		Iterator iterator = children.iterator();
		do {
			if (!iterator.hasNext())
				break;
			SceneNode sceneNode = (SceneNode) iterator.next();
			sceneNode.transform(worldMatrix2, forced || transformChanged);
		} while (true);
		needsUpdate = false;
		dirty = false;
	}

	@Override
	public void update() {
		Iterator iterator = children.iterator();
		do {
			if (!iterator.hasNext())
				break;
			SceneNode sceneNode = (SceneNode) iterator.next();
			sceneNode.update();
		} while (true);
	}

	public void setNeedsUpdate(boolean flag) {
		needsUpdate = flag;
		onChanged();
	}

	public void removeChild(SceneNode child) {
		// The count drops only when the node was really in the list, so removing an absent node
		// leaves it unchanged.
		if (childCount > 0 && children.remove(child)) {
			child.setParent((SceneGroup) null);
			if (isParentActive()) {
				child.draw();
			}
			childCount--;
		}
	}

	@Override
	public void setVisible(boolean flag) {
		super.setVisible(flag);
	}

	@Override
	public SceneNode findById(int i) {
		// The search is depth-first: this group's layerIndex is checked first, then each child
		// subtree in order. The first match is returned, or null if none matches.
		if (layerIndex == i)
			return this;
		SceneNode sceneNode;
		for (int j = 0; j < childCount; j++) {
			sceneNode = getChild(j).findById(i);
			if (sceneNode != null) {
				return sceneNode;
			}
		}
		sceneNode = null;

		return sceneNode;
	}

	@Override
	public void draw() {
		Iterator iterator = children.iterator();
		do {
			if (!iterator.hasNext())
				break;
			SceneNode sceneNode = (SceneNode) iterator.next();
			sceneNode.draw();
		} while (true);
	}

	@Override
	public SceneNode duplicate() {
		SceneGroup sceneGroup = new SceneGroup();
		sceneGroup.setLayerIndex(layerIndex);
		sceneGroup.setVisible(visible);
		sceneGroup.setPosition(position);
		sceneGroup.setLocalMatrix(localMatrix);
		sceneGroup.setScale(scale[0], scale[1], scale[2]);
		Iterator iterator = children.iterator();
		do {
			if (!iterator.hasNext())
				break;
			SceneNode sceneNode = (SceneNode) iterator.next();
			sceneGroup.addChild(sceneNode.duplicate());
		} while (true);
		return sceneGroup;
	}

}
