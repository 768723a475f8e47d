package com.jalrorel.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalrorel.sdk.android.TouchState;
import com.jalrorel.sdk.android.AppCtrl;
import com.jalrorel.sdk.android.GameRenderer;
import com.jalrorel.sdk.android.MotionSensor;
import com.jalrorel.sdk.android.SceneManager;
import com.jalrorel.sdk.android.SoundManager;

import java.io.IOException;
import java.io.InputStream;

/** The game's activity: a GL view drawn by GameRenderer, with touch and keys handed to the game. */
public class MainActivity extends Activity {
	public static MainActivity instance;
	public static SoundManager soundManager;
	/** An action code from the UI thread for the current screen, -1 when there is none. */
	public static int pendingAction = -1;
	private GLSurfaceView view;

	public static AssetManager getAssetManager() {
		return instance.getAssets();
	}

	/** The level settings: a header byte, then one 30-byte record a level. */
	public static InputStream openLevelSettings() throws IOException {
		return getAssetManager().open("levels/settings.bin");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		soundManager = new SoundManager();
		AppCtrl.start(this);
		view = new GLSurfaceView(this);
		view.setRenderer(new GameRenderer());
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				TouchState.onTouch(event.getActionMasked(), event.getX(), event.getY());
				return true;
			}
		});
		setContentView(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The current screen runs it: back to the main menu, or the pause menu in a game.
			pendingAction = 0;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.onPause();
		((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(MotionSensor.instance);
		SoundManager.pauseAll();
		// A game shows its pause menu on return.
		SceneManager.pendingSwitch = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.onResume();
		SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensors.registerListener(MotionSensor.instance, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		SoundManager.resumeMusic();
	}
}
