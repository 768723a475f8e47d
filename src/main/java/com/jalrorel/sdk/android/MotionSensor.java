package com.jalrorel.sdk.android;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/** The device's accelerometer: the last values it gave, or zeros while it gave none. */
public class MotionSensor implements SensorEventListener {
	public static final MotionSensor instance = new MotionSensor();
	private final float[] values = new float[3];

	public void onSensorChanged(SensorEvent event) {
		System.arraycopy(event.values, 0, values, 0, 3);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void readSensor(float[] out) {
		System.arraycopy(values, 0, out, 0, 3);
	}
}
