package com.jalrorel.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.jalrorel.sdk.android.ActionDispatcher;
import com.jalrorel.sdk.android.LicensingServiceStandIn;
import com.jalrorel.sdk.android.MainMenuScreen;
import com.jalrorel.sdk.android.ScreenManager;
import com.jalrorel.sdk.android.SceneManager;
import com.jalrorel.sdk.android.SplashScene;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the host's part, which Robolectric does not: it runs MainActivity, calls its renderer on
 * the GL stand-in of an 800x480 surface, draws frames, and sends taps to the content view.
 */
public class Host {
	public final MainActivity activity;
	private final GLSurfaceView view;
	private final GLSurfaceView.Renderer renderer;
	private final GL10 gl = GlStandIn.create();

	public Host() throws Exception {
		// The sounds are silent clips of 100 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// The device's licensing service: here its stand-in, which refuses.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "LicensingService"), new LicensingServiceStandIn());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		view = (GLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
		field.setAccessible(true);
		renderer = (GLSurfaceView.Renderer) field.get(view);
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 800, 480);
	}

	/** Draws frames for the given time, as the GL thread would. */
	public void frames(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			renderer.onDrawFrame(gl);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/** Draws a frame, then more until the condition holds or the time is up, and says whether it holds. */
	public boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			frames(0);
		} while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
		return condition.getAsBoolean();
	}

	/** Draws frames until the given screen shows and has entered, or the time is up. */
	public boolean showing(Class screen, long millis) throws InterruptedException {
		return until(() -> screen.isInstance(ScreenManager.current) && !ScreenManager.current.isTransitioning(), millis);
	}

	/** Past the splash, back to the main menu through its action code 0. */
	public void toMainMenu() throws InterruptedException {
		long end = System.currentTimeMillis() + 6000;
		frames(0);
		while ((SceneManager.activeScene == null || SceneManager.activeScene instanceof SplashScene)
				&& System.currentTimeMillis() < end) {
			frames(0);
		}
		ActionDispatcher.execute(0);
		showing(MainMenuScreen.class, 3000);
	}

	/** A tap at a pixel of the surface. */
	public void tap(float x, float y) throws InterruptedException {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		frames(0);
	}

	/** One touch event at a pixel (MotionEvent's action: 0 down, 1 up, 2 move), then a frame. */
	public void touch(int action, float x, float y) throws InterruptedException {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
		frames(0);
	}

	/** The back key. */
	public void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** A tap at a point of the world (480 units high, origin at the centre), then frames until input is taken again. */
	public void tapWorld(float x, float y) throws InterruptedException {
		tap(x + 400, 240 - y);
		frames(400);
	}

	/** The scene and the screen that are showing. */
	public String state() {
		return "scene " + name(SceneManager.activeScene) + ", screen " + name(ScreenManager.current);
	}

	private static String name(Object object) {
		return object == null ? "none" : object.getClass().getSimpleName();
	}
}
