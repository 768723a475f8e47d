package com.jalrorel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrorel.sdk.android.BitmapFont;
import com.jalrorel.sdk.android.GlRenderState;
import com.jalrorel.sdk.android.MeshLoader;
import com.jalrorel.sdk.android.ModelCache;
import com.jalrorel.sdk.android.ObjectImporter;
import com.jalrorel.sdk.android.SceneGroup;
import com.jalrorel.sdk.android.ScrollingTextMesh;
import com.jalrorel.sdk.android.TransformedSceneNode;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loaders read the shipped assets: an object with its child ids, a mesh, a material, a font; states and camera apply. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
	@Test
	public void theLoadersReadTheShippedAssets() throws Exception {
		// The Host is built first, so MainActivity and its surface callbacks have run before any
		// loader is called.
		Host host = new Host();
		SceneGroup panel = (SceneGroup) ObjectImporter.loadObject(756, "o756", "data/");
		assertTrue(panel.findById(2000) instanceof ScrollingTextMesh);
		assertTrue(panel.findById(3000) instanceof ScrollingTextMesh);
		assertEquals(6, MeshLoader.load(200, "k200", "data/").getIndexCount());
		assertEquals(3, ((GlRenderState) ModelCache.layerById.get(12)).getTextureKey());
		GL10 gl = GlStandIn.create();
		((GlRenderState) ModelCache.layerById.get(12)).applyState(gl, false, false);
		// A fresh state with key -7 and no texture is applied straight after the textured state
		// 12, on the same GL.
		GlRenderState plain = new GlRenderState();
		plain.setStateKey(-7);
		plain.applyState(gl, false, false); // a state without a texture after a textured one

		// One frame is drawn before ModelCache.sceneRenderer is read.
		host.frames(0);
		TransformedSceneNode scene = ModelCache.sceneRenderer;
		float[] before = new float[3], after = new float[3];
		scene.getCamera().setPosition(0, 0, 5);
		// update2 runs after each camera move, so getPosition reads the position for that camera.
		scene.update2();
		scene.getPosition(before);
		scene.getCamera().setPosition(0, 0, 10);
		scene.update2();
		scene.getPosition(after);
		assertEquals(-5, after[2] - before[2], 0f); // the camera went 5 further
		BitmapFont font = BitmapFont.getFont(1);
		assertTrue(font.lineHeight > 10);
		// Measuring the single character "W" must give the same width as the glyphWidths entry
		// that findLineOf returns for it.
		assertEquals(font.glyphWidths[font.findLineOf("W", 0)], font.measureWidth("W", 0, 1));
	}
}
