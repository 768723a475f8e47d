/*
 * Drives a launcher made of two arm sprites, an arrow sprite, a body sprite and a shadow, with
 * nine slots that each hold a position, a ball colour, a ball sprite and a bonus. selectSlot moves
 * the launcher to a slot, while setPointer and drag aim it, either directly at a point or by a
 * clamped swing angle. obtainBall builds a Shot from a small pool using the current colour, arrow
 * frame and arm direction, and releaseBall returns it. setPositionAt, setBallAt, setShadow and
 * setStage must be called before selectSlot or setVisible, which use those objects.
 */
package com.jalrorel.sdk.android;

import java.util.ArrayList;
import java.util.List;

public class Launcher {
	/**
	 * These three statics choose and tune the aiming mode; rotationSpeed and smoothing matter only
	 * when followInstant is false.
	 */
	public static float rotationSpeed = 210.0F;
	public static boolean followInstant = true;
	public static int smoothing = 5;
	private float lastX;
	public RotatingSprite bodyTransform;
	public int nextColor;
	public SceneNode sprite;
	private GameScreen stage;
	private int currentColor;
	private int bonusType;
	private int nextBonus;
	private SceneNode shadow;
	private int slot;
	private float swing = 0.0F;
	/**
	 * releaseBall keeps a Shot while the pool holds 4 or fewer, so up to 5 can be pooled.
	 */
	private List pool = new ArrayList(4);
	private RotatingSprite arrow = new RotatingSprite(6);
	private RotatingSprite armLeft = new RotatingSprite(3);
	private RotatingSprite armRight = new RotatingSprite(3);
	/**
	 * Last cells applied to the arrow and the body; -1 makes the first setRotation or
	 * setBodyRotation call always apply.
	 */
	private int rotX;
	private int rotY;
	private int rotZ;
	private int bodyX;
	private int bodyY;
	private int bodyZ;
	private Point2D position;
	/**
	 * Slots 0 to 8 are indexed around the centre slot 4, as setVisible shows.
	 */
	private Point2D[] positions;
	public int[] colors;
	public RotatingSprite[] ballModels;
	public int[] bonuses;

	public Launcher() {
		super();
		this.armLeft.setCell(90, 0, 0);
		this.armRight.setCell(113, 0, 0);
		this.armLeft.setColorIndex(6);
		this.armRight.setColorIndex(6);
		this.rotX = -1;
		this.rotY = -1;
		this.rotZ = -1;
		this.bodyX = -1;
		this.bodyY = -1;
		this.bodyZ = -1;
		this.position = new Point2D();
		this.positions = new Point2D[9];
		this.colors = new int[9];
		this.ballModels = new RotatingSprite[9];
		this.bonuses = new int[9];
		for (int i = 0; i < 9; ++i) {
			this.bonuses[i] = 0;
		}
	}

	/**
	 * Moves the arms, arrow and shadow to the slot point. The arrow sits 34 units along the arm
	 * direction, using getArmOffset as the sine and getArmAngle as the cosine. For sine 0 and
	 * cosine 1, the arrow lands at (x, y + 34). shadow must already be set.
	 */
	private void applyTarget(Point2D point) {
		float x = point.getX();
		float y = point.getY();
		this.position.setX(x);
		this.position.setY(y);
		this.armLeft.setXY(x, y);
		this.armRight.setXY(x, y);
		this.arrow.setXY(
				x - getArmOffset() * 34.0F,
				y + getArmAngle() * 34.0F);
		this.shadow.setXY(x, -Config.floorDepth);
	}

	private void moveArms(float x, float y) {
		this.armLeft.lookAt(x, y);
		this.armRight.lookAt(x, y);
	}

	public RotatingSprite getArrow() {
		return this.arrow;
	}

	/**
	 * Turns both arms toward the point, then rotates the arrow to the left arm's direction and
	 * places it 34 units from the launcher along that direction.
	 */
	public void setTarget(float x, float y) {
		this.moveArms(x, y);
		this.arrow.setCosSin(this.getArmOffset(), this.getArmAngle());
		this.arrow.setXY(this.position.getX(), this.position.getY());
		this.arrow.translateXY(-34.0F * this.getArmOffset(), 34.0F * this
				.getArmAngle());
	}

	/**
	 * Selecting the current slot again swaps the current and next shots. Otherwise the slot's
	 * sprite, colour and bonus become the next shot, and the cached body cells are read back from
	 * that sprite so setBodyRotation only redraws on a real change.
	 */
	public void selectSlot(int slot) {
		if (this.slot == slot) {
			this.swapBonus();
		} else {
			this.slot = slot;
			this.bodyTransform = this.ballModels[this.slot];
			this.nextColor = this.colors[this.slot];
			this.bodyX = this.bodyTransform.getFrame();
			this.bodyY = this.bodyTransform.getRow();
			this.bodyZ = this.bodyTransform.getColumn();
			this.nextBonus = this.bonuses[this.slot];
			this.applyTarget(this.positions[this.slot]);
		}
	}

	public void setColorAt(int index, int frame) {
		this.colors[index] = frame;
	}

	public void setRotation(int frame, int row, int col) {
		if (this.rotX != frame || this.rotY != row || this.rotZ != col) {
			this.rotX = frame;
			this.rotY = row;
			this.rotZ = col;
			this.arrow.setCell(frame, row, col);
		}
	}

	public void setPositionAt(int index, Point2D pos) {
		this.positions[index] = pos;
	}

	public void setBallAt(int index, RotatingSprite sprite) {
		this.ballModels[index] = sprite;
	}

	public void setStage(GameScreen stage) {
		this.stage = stage;
	}

	public void setShadow(SceneNode shadow) {
		this.shadow = shadow;
	}

	/**
	 * With more than 4 pooled shots the Shot is unregistered; otherwise it is hidden, marked not
	 * destroyed and kept for obtainBall.
	 */
	public void releaseBall(Shot sprite) {
		if (this.pool.size() > 4) {
			sprite.unregister();
		} else {
			sprite.markDestroyed(false);
			sprite.model.setVisible(false);
			this.pool.add(sprite);
		}
	}

	/**
	 * Only the slots centred on 4 are toggled. For example, 5 available gunpoints gives 5 / 2 = 2,
	 * so slots 2 to 6 are affected, and 1 gunpoint affects slot 4 only. stage, sprite, shadow and
	 * bodyTransform must be set.
	 */
	public void setVisible(boolean visible) {
		this.arrow.setVisible(visible);
		this.bodyTransform.setVisible(visible);
		for (int i = 4 - this.stage.stageMap.getAvailableGunpoints() / 2; i <= 4 + this.stage.stageMap
				.getAvailableGunpoints() / 2; ++i) {
			if (this.ballModels[i] != null) {
				this.ballModels[i].setVisible(visible);
			}
		}
		this.armRight.setVisible(visible);
		this.armLeft.setVisible(visible);
		this.sprite.setVisible(visible);
		this.shadow.setVisible(visible);
	}

	public int getCurrentColor() {
		return this.currentColor;
	}

	/**
	 * In swing mode this only records x as the starting point for the next drag.
	 */
	public void setPointer(float x, float y) {
		if (followInstant) {
			this.setTarget(x, y);
		} else {
			this.lastX = x;
		}
	}

	public void setCurrentColor(int color) {
		this.currentColor = color;
	}

	public void setBodyRotation(int frame, int row, int col) {
		if (this.bodyX != frame || this.bodyY != row || this.bodyZ != col) {
			this.bodyX = frame;
			this.bodyY = row;
			this.bodyZ = col;
			this.bodyTransform.setCell(frame, row, col);
		}
	}

	public int getBonusType() {
		return this.bonusType;
	}

	/**
	 * In swing mode, movement to smaller x raises swing by dx * rotationSpeed / pageWidth *
	 * (smoothing / 10 + 0.5). With smoothing 5 the factor is 1.0, so moving a tenth of pageWidth
	 * adds 21. The result is clamped to ±70 before both arms and the arrow are updated.
	 */
	public void drag(float x, float y) {
		if (followInstant) {
			this.setTarget(x, y);
		} else {
			float dx = this.lastX - x;
			this.lastX = x;
			this.swing += dx * rotationSpeed / Config.pageWidth
					* (smoothing / 10.0D + 0.5D);
			if (this.swing > 70.0F) {
				this.swing = 70.0F;
			} else if (this.swing < -70.0F) {
				this.swing = -70.0F;
			}
			this.armLeft.setAngle(this.swing);
			this.armRight.setAngle(this.swing);
			this.arrow.setCosSin(this.getArmOffset(), this.getArmAngle());
			this.arrow.setXY(this.position.getX(), this.position
					.getY());
			this.arrow.translateXY(-34.0F * this.getArmOffset(), 34.0F * this
					.getArmAngle());
		}
	}

	public void setRotationX(int frame) {
		if (this.rotX != frame) {
			this.rotX = frame;
			this.arrow.setFrame(frame);
		}
	}

	/**
	 * Only the left arm is read here and in getArmOffset; the right arm is assumed to point the
	 * same way.
	 */
	public float getArmAngle() {
		return this.armLeft.getCos();
	}

	/**
	 * A zero bonus leaves the arrow frame as it was; a nonzero bonus selects the bonus frame.
	 */
	public void setBonusType(int type) {
		this.bonusType = type;
		if (this.bonusType != 0) {
			this.setRotation(MotionUpdater.keyToFrame(this.bonusType), 0, 0);
		}
	}

	public float getArmOffset() {
		return this.armLeft.getSin();
	}

	/**
	 * Also records the colour in the current slot, so reselecting that slot restores it.
	 */
	public void setNextColor(int color) {
		this.nextColor = color;
		this.colors[this.slot] = this.nextColor;
	}

	public RotatingSprite getArmLeft() {
		return this.armLeft;
	}

	public RotatingSprite getArmRight() {
		return this.armRight;
	}

	public void setBodyX(int frame) {
		if (this.bodyX != frame) {
			this.bodyX = frame;
			this.bodyTransform.setFrame(frame);
		}
	}

	public Point2D getPosition() {
		return this.position;
	}

	/**
	 * Reuses the most recently pooled Shot and shows it, or creates a new one and adds its model
	 * to the renderer. Either way, the Shot is then reset to the current colour, the arrow frame
	 * rotX, the left arm's direction and the launcher position, and offset by 34 through
	 * moveHorizontal, the same distance the arrow sits out.
	 */
	public Shot obtainBall() {
		Shot sprite = null;
		int size = this.pool.size();
		if (size > 0) {
			sprite = (Shot) this.pool.get(size - 1);
			sprite.model.setVisible(true);
			this.pool.remove(size - 1);
		} else {
			sprite = new Shot();
			ModelCache.sceneRenderer.add(
					sprite.getModel());
		}
		sprite.getModel().setScale(0.5F, 2.0F, 1.0F);
		sprite.setAnimType(this.currentColor);
		sprite.setFrame(this.rotX, 0, 0);
		sprite.getModel()
				.setCosSin(this.getArmOffset(), this.getArmAngle());
		sprite.setPosition(this.position.getX(), this.position.getY());
		sprite.moveHorizontal(34.0F);
		return sprite;
	}

	/**
	 * Promotes the next colour to current and shows that ball on the arrow; the bonus and the
	 * slot's stored colour are untouched.
	 */
	public void prepareNext() {
		this.currentColor = this.nextColor;
		this.setRotation(SpriteTypes.forBall(this.currentColor), 0, 0);
	}

	/**
	 * Exchanges the current and next colour and bonus, and stores the new next ones in the current
	 * slot. Each sprite shows the bonus frame when its bonus is nonzero, otherwise the ball frame.
	 * For example, with current red and no bonus, and next blue with bonus 3, the arrow shows
	 * keyToFrame(3) and the body shows red.
	 */
	public void swapBonus() {
		int tmpColor = this.currentColor;
		int tmpBonus = this.bonusType;
		this.currentColor = this.nextColor;
		this.nextColor = tmpColor;
		this.colors[this.slot] = this.nextColor;
		this.bonusType = this.nextBonus;
		this.nextBonus = tmpBonus;
		this.bonuses[this.slot] = this.nextBonus;
		if (this.bonusType != 0) {
			this.setRotation(MotionUpdater.keyToFrame(this.bonusType),
					0, 0);
		} else {
			this.setRotation(SpriteTypes.forBall(this.currentColor), 0,
					0);
		}
		if (this.nextBonus != 0) {
			this.setBodyRotation(MotionUpdater.keyToFrame(this.nextBonus), 0, 0);
		} else {
			this.setBodyRotation(SpriteTypes.forBall(this.nextColor),
							0, 0);
		}
	}
}
