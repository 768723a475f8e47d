package com.jalrorel.sdk.android;

public class Shot extends PathWalker {
	public static float speedScale = 1.0F;
	private int score;
	private int hits;
	private int index2;
	private int passCount;

	public Shot() {
		super(6);
	}

	public int getIndex2() {
		return index2;
	}

	@Override
	public void onHit(float f, Point2D point, Point2D point1) {
		float posX = point.getX();
		float posY = point.getY();
		float velX = point1.getX();
		float velY = point1.getY();
		// If the step would cross a side bound, the motion is reflected. With maxOffset 100, posX
		// 90, velX -20 and f 1, nextX is 110, abs is 0.5 and newX is 90. The distance uses
		// maxOffset and |posX| for either side, so the bounds are treated as symmetric about
		// zero.
		float nextX = posX - f * velX;
		float newX;
		float newY;
		if (nextX > maxOffset || nextX < minOffset) {
			// bounce off the side bound
			float abs = Math.abs((maxOffset - Math.abs(posX)) / velX);
			newX = (f - abs - abs) * velX + posX;
			newY = f * velY + posY;
			point1.setX(-velX);
		} else {
			newX = -f * velX + posX;
			newY = f * velY + posY;
		}
		point.setX(newX);
		point.setY(newY);
	}

	public void moveStep(float step, boolean sound) {
		// getMinY acts as the horizontal rate and getMinX as the vertical rate. The same
		// reflection rule as onHit applies.
		float oldPosition = x - getMinY() * step;
		if (oldPosition > maxOffset || oldPosition < minOffset) {

			float f2 = Math.abs((maxOffset - Math.abs(x)) / getMinY());
			setPosition(x + (step - f2 - f2) * getMinY(),
					y + getMinX() * step);
			setScale(-getMinY());
			if (sound)
				SoundManager.playEffect((new StringBuilder("stolb_")).append(ColorPicker.random.nextInt(3)).append(".ogg").toString());
		} else {
			moveHorizontal(step);
		}
	}

	public void setIndex2(int index) {
		index2 = index;
	}

	@Override
	public void update() {
		moveStep(getDepth(), true);
	}

	public void setPassCount(int pass) {
		passCount = pass;
	}

	public int getPassCount() {
		return passCount;
	}

	public void moveHorizontal(float speed) {
		translate(-speed * getMinY(), getMinX() * speed);
	}

	public void addPassCount(int pass) {
		passCount += pass;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	@Override
	public float getWidth() {
		return getMinX();
	}

	@Override
	public float getHeight() {
		return getMinY();
	}

	@Override
	public float getDepth() {
		// speedScale is static, so changing it affects every pillar. update() moves each pillar by
		// this amount on every call.
		return 80F * speedScale;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void addScore(int value) {
		score += value;
	}

	public int getScore() {
		return score;
	}

}
