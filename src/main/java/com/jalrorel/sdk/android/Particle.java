/*
 * Moves a particle along a random unit direction at a random speed while the vertical component
 * drops each update and the model spins. It counts as expired once game time passes the time set
 * by setExpireTime.
 */
package com.jalrorel.sdk.android;

public class Particle extends PathWalker {
	public static float intensity = 0.5F;
	private long expireTime;
	private float[] offset = new float[2];
	private float angle2;

	public Particle() {
		super(5);
		// Each component starts in [-1, 1) and is then normalised to a unit direction; scale in
		// [0, 2) acts as speed.
		this.offset[0] = MathUtil.random(2.0F) - 1.0F;
		this.offset[1] = MathUtil.random(2.0F) - 1.0F;
		VectorMath.normalize(this.offset);
		this.model.rotate(MathUtil.random(360.0F));
		this.angle2 = MathUtil.random(4.0F) - 2.0F;
		this.scale = MathUtil.random(2.0F);
	}

	public void shakeAt(float x, float y, float range) {
		// the same random shift is applied to both coordinates
		float shift = MathUtil.random(2.0F * range) - range;
		super.setPosition(x + shift, shift + y);
	}

	public boolean isExpired() {
		return FrameTimer.getGameTime() > this.expireTime;
	}

	@Override
	public void update() {
		float v = this.scale * intensity;
		// The vertical component falls by 0.05 * intensity on every update, so the path curves
		// steadily downward.
		this.offset[1] += -0.05F * intensity;
		this.translate(this.offset[0] * v, v * this.offset[1]);
		this.model.rotate(this.angle2 * intensity);
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
}
