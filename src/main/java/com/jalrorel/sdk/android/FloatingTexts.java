package com.jalrorel.sdk.android;

import java.util.Vector;

/** Floating texts over the field, such as the points a shot scored, each a short PulseSprite. */
public class FloatingTexts {
	private static Vector texts = new Vector();

	public static void showText(String text, float x, float y) {
		PulseSprite pulse = new PulseSprite();
		pulse.setPosition(x, y);
		pulse.setText(text, 16);
		pulse.resetTimer();
		ModelCache.sceneRenderer.addChild(pulse);
		texts.addElement(pulse);
	}

	public static void update() {
		for (int i = texts.size() - 1; i >= 0; i--) {
			PulseSprite pulse = (PulseSprite) texts.elementAt(i);
			if (pulse.isExpired()) {
				ModelCache.sceneRenderer.removeChild(pulse);
				texts.removeElementAt(i);
			} else {
				pulse.updatePulseScale();
			}
		}
	}

	/** Takes every text off the field. */
	public static void stop() {
		for (int i = 0; i < texts.size(); i++) {
			ModelCache.sceneRenderer.removeChild((PulseSprite) texts.elementAt(i));
		}
		texts.removeAllElements();
	}

	/** The scene is built anew: the texts went with the old one. */
	public static void stopAll() {
		texts.removeAllElements();
	}
}
