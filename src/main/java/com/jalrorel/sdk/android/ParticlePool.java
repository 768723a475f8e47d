package com.jalrorel.sdk.android;

import java.util.Vector;

/** Bursts of debris: a few ShakeEffects thrown from one point, gone after a second. */
public class ParticlePool {
	private static Vector particles = new Vector();

	/** kind 1: a ball of colour arg bursts; kind 2: a gem of kind arg sparkles. */
	public static void spawn(int kind, int arg, float x, float y, float radius) {
		int count = kind == 1 ? 8 : 4;
		for (int i = 0; i < count; i++) {
			Particle particle = new Particle();
			particle.setFrame(SpriteTypes.forBall(arg), 5, 0);
			particle.shakeAt(x, y, radius / 2f);
			particle.setExpireTime(FrameTimer.getGameTime() + 1000L);
			ModelCache.sceneRenderer.addChild(particle.getModel());
			particles.addElement(particle);
		}
	}

	public static void update() {
		for (int i = particles.size() - 1; i >= 0; i--) {
			Particle particle = (Particle) particles.elementAt(i);
			if (particle.isExpired()) {
				particle.unregister();
				particles.removeElementAt(i);
			} else {
				particle.update();
			}
		}
	}

	public static void clear() {
		for (int i = 0; i < particles.size(); i++) {
			((Particle) particles.elementAt(i)).unregister();
		}
		particles.removeAllElements();
	}
}
