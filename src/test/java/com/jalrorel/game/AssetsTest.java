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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loaders read the shipped assets: an object with its child ids, a mesh, a material, a font. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
	@Test
	public void theLoadersReadTheShippedAssets() throws Exception {
		new Host();
		SceneGroup panel = (SceneGroup) ObjectImporter.loadObject(756, "o756", "data/");
		assertTrue(panel.findById(2000) instanceof ScrollingTextMesh);
		assertTrue(panel.findById(3000) instanceof ScrollingTextMesh);
		assertEquals(6, MeshLoader.load(200, "k200", "data/").getIndexCount());
		assertEquals(3, ((GlRenderState) ModelCache.layerById.get(12)).getTextureKey());
		BitmapFont font = BitmapFont.getFont(1);
		assertTrue(font.lineHeight > 10);
		assertEquals(font.glyphWidths[font.findLineOf("W", 0)], font.measureWidth("W", 0, 1));
	}
}
