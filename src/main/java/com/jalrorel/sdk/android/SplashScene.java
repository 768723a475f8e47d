/*
 * Scene that loads t000_1.jpg, t000_2.jpg and so on, one every two seconds, into bitmap slot 3.
 * Each bitmap becomes texture 3 and is then recycled, until a load returns null. tick adds a mesh
 * node with priority -50 to the scene renderer.
 */
package com.jalrorel.sdk.android;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

public class SplashScene extends Scene {
	private long lastCaptureTime = -1L;
	private int shotCount = 0;

	@Override
	public void initialize(int id, GL10 gl) {      // this always returns immediately
	}

	@Override
	public void draw(GL10 gl) {
		// The first draw only records the time, so the first image loads after 2000 ms, the second
		// after 4000 ms, and so on.
		if(this.lastCaptureTime == -1L) {
			this.lastCaptureTime = System.currentTimeMillis();
		}

		if(System.currentTimeMillis() > this.lastCaptureTime + 2000L) {
			++this.shotCount;
			this.lastCaptureTime = System.currentTimeMillis();
			Bitmap bitmap = BitmapLoader.loadBitmap("t000_" + this.shotCount + ".jpg");
			BitmapCache.setBitmap(bitmap, 3);
			if(bitmap != null) {
				Texture.loadTexture(gl, Integer.valueOf(3));
				BitmapCache.recycleBitmap(3);
			} else {
				// A null bitmap, for example when the next numbered file can't be loaded, switches
				// to scene 4.
				SceneManager.switchScene(4, 0, 0);
			}
		}
	}

	@Override
	public int getLayerType() {
		return 4;
	}

	@Override
	public void tick() {
		// Each call adds another node, so calling tick twice adds two.
		MeshNode node = new MeshNode(true);
		node.setData(MeshLoader.load(200, "k200", "data/"));
		node.setMaterial((GlRenderState)ModelCache.layerById.get(Integer.valueOf(12)));
		node.setPriority(-50);
		ModelCache.sceneRenderer.addChild(node);
	}
}
