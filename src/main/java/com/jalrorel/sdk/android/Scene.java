/*
 * Base class for a layer. initialize stores the layer id and then applies keyFlags, which are
 * pairs of a node key and a visibility flag. tick calls controller.buildIntro, so controller has
 * to be set first. lookupFrame resolves a packed key into a node under ModelCache.sceneRenderer.
 */
package com.jalrorel.sdk.android;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public abstract class Scene {
	protected int layerId;
	protected int zOrder;
	protected int state;
	public GameScreen controller;
	protected int[] keyFlags;

	public Scene() {
		children = new ArrayList();
	}

	public void initialize(int z, GL10 gl) {
		this.layerId = z;
		prepare();
		applyKeyFlags();
	}

	public abstract int getLayerType();

	public void tick() {
		this.controller.buildIntro();
	}

	public void draw(GL10 gl) {
	}

	public ArrayList children;

	// the key holds up to three nested ids: millions, thousands and units
	public static SceneNode lookupFrame(int key) {
		// Key 2003005 resolves as findById(2000000), then findById(3000), then findById(5). A zero
		// part is skipped, and a null result stops the search.
		SceneNode result = ModelCache.sceneRenderer;

		int temp = key / 1000000;

		if (temp > 0) {
			result = result.findById(temp * 1000000);
		}

		key = key % 1000000;

		int temp2 = key / 1000;

		if (temp2 > 0 && result != null) {
			result = result.findById(temp2 * 1000);
		}

		key = key % 1000;

		temp2 = key;

		if (temp2 > 0 && result != null) {
			result = result.findById(temp2);
		}

		return result;
	}

	private void prepare() {
	}

	private void applyKeyFlags() {
		if(keyFlags != null) {
			// The array holds pairs: an even entry is a key and the next entry is its flag, where
			// nonzero means visible. Keys that resolve to no node are skipped.
			for(int i=0;i<keyFlags.length;i+=2) {
				SceneNode sprite = lookupFrame(keyFlags[i]);
				if(sprite != null) {
					sprite.setVisible(keyFlags[i+1]!=0);
				}
			}
		}
	}
}
