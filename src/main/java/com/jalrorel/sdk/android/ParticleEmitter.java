/*
 * Keeps five sprites drifting sideways across the screen. update creates missing ones lazily,
 * moves each one, and re-places any that is more than 20 units past an edge and still moving
 * outward. clear removes them from the scene.
 */
package com.jalrorel.sdk.android;

public class ParticleEmitter {
	private TimedTask[] particles = new TimedTask[5];

	private void initParticle(TimedTask particle) {
		float scale = MathUtil.random(0.5f) + 0.5f;
		int startX = (MathUtil.randomInt(2) == 0) ? 0 : 1;
		float angleDeg = MathUtil.random(40.0f) - 20.0f;
		float velX = (float) Math.cos(Math.toRadians(angleDeg));
		float velY = (float) Math.sin(Math.toRadians(angleDeg));

		// moving left
		if (startX == 0) {
			velX = -velX;
		}

		// Larger sprites move faster. For example, a random part of 2.5 with scale 0.75 gives (2.5
		// + 7.5) * 0.75 = 7.5, which is stored as the radius.
		float speed = (MathUtil.random(7.5f) + 7.5f) * scale;
		float startPosX;
		float startPosY;

		// start at the right edge
		if (startX == 0) {
			startPosX = Config.halfWidth + 20;
		}
		// start at the left edge
		else {
			startPosX = -Config.halfWidth - 20;
		}
		startPosY = MathUtil.random(Config.halfHeight);

		int sprite = MathUtil.randomInt(8);
		// A negative x scale mirrors the sprites that start on the right and move left.
		particle.getModel().setScale((startX != 0) ? scale : -scale, scale, scale);
		particle.setAnimType(sprite);
		particle.setFrame(SpriteTypes.forBall(sprite), 3, 0);

		particle.setPosition(startPosX, startPosY);
		particle.setRadius(speed);
		particle.setOffset(velX, velY);
		particle.setRunning(false);
	}
	
	public void update() {

		for (int i = 0; i < 5; ++i) {
			if (particles[i] == null) {
				TimedTask p = new TimedCycler();
				initParticle(p);
				particles[i] = p;
				ModelCache.sceneRenderer.add(particles[i].getModel());
			}

			float[] v = particles[i].getOffset();

			// The outward-velocity tests keep a freshly placed particle from being recycled at
			// once: it sits exactly 20 units past an edge and is heading inward.
			if ((particles[i].x > Config.halfWidth + 20 && v[0] > 0)
					|| (particles[i].x < -(Config.halfWidth + 20) && v[0] < 0)
					|| (particles[i].y > Config.halfHeight + 20 && v[1] > 0)
					|| (particles[i].y < -(Config.halfHeight + 20) && v[1] < 0)) {
				
				initParticle(particles[i]);
			} else {
				particles[i].tryAdvance();
				particles[i].update();
			}
		}
	}

	public void clear() {	
		for (int i = 0; i < 5; ++i) {
			if (particles[i] != null) {
				ModelCache.sceneRenderer.removeChild(particles[i].getModel());
				particles[i] = null;
			}
		}
	}
}
