package com.jalrorel.sdk.android;

import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;

import com.jalrorel.game.MainActivity;

import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Draws the game on the GL thread: the one-time loads, the projection of the 480-unit-high world,
 * the scene switches and the scene graph, every frame.
 */
public class GameRenderer implements GLSurfaceView.Renderer {
	public static boolean vboSupported;
	/** True only while the scene is switched again after the GL context was lost. */
	public static boolean needsReset;
	/** Set false by every scene switch, true once a frame is drawn. */
	public static boolean glReady;
	/** The last scene switched to: type, stage and level. */
	public static int screenId, screenSub, screenStep;
	/** 1 once the server sent its message, 2 once the menu was asked to show it. */
	public static int warmupFrames;
	public static String[] locales;
	public static String fontDir = "font/240/";
	/** The height of the font texture in texels. */
	public static float fontScale;
	private static boolean loaded;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		String extensions = "" + gl.glGetString(GL10.GL_EXTENSIONS);
		String version = "" + gl.glGetString(GL10.GL_VERSION);
		String renderer = "" + gl.glGetString(GL10.GL_RENDERER);
		vboSupported = gl instanceof GL11 && !renderer.contains("PixelFlinger")
				&& (!version.contains("1.0") || extensions.contains("vertex_buffer_object"));
		if (loaded) {
			// The context was lost with its textures and buffers: the same scene is loaded again.
			needsReset = true;
			SceneManager.switchScene(screenId, screenSub, screenStep);
			needsReset = false;
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The camera stands at z 130; what it sees at z 0 is 480 units high.
		gl.glOrthof(-240f * width / height, 240f * width / height, -240f, 240f, 1f, 1000f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		Config.setScreenSize(width, height);
		TouchState.screenWidth = TouchState.viewWidth = width;
		TouchState.screenHeight = TouchState.viewHeight = height;
		if (!loaded) {
			loaded = true;
			fontScale = textureHeight(fontDir + "font.png");
			ScreenFonts.chooseTable(width, height);
			StringTable.load();
			FrameData.loadFrameData();
			BitmapFont.loadAllFonts();
			ModelCache.registerLabels();
			ModelCache.bindLoaders();
			if (!vboSupported) {
				SpriteBatch.initBuffers();
			}
			SceneManager.switchScene(5, 0, 0);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (warmupFrames == 1) {
			warmupFrames = 2;
			MainActivity.pendingAction = 0;
		}
		TouchState.nextFrame();
		SceneManager.onFrame(gl);
		// Nothing is drawn before the first scene built the scene graph.
		if (ModelCache.sceneRenderer != null) {
			ModelCache.drawFrame(gl);
		}
		glReady = true;
	}

	private static float textureHeight(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			InputStream in = MainActivity.getAssetManager().open(path);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return options.outHeight;
	}
}
