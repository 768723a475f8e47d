/*
 * Builds a menu of sprite panels and buttons once, animates them in and out over a timed
 * transition, and turns taps on registered touch quads into dispatched action ids. The constructor
 * computes layout anchors from the view size and then builds every node; setActive(true) hides the
 * animated nodes, records where each panel slides from and to, and restarts the clock. update runs
 * each frame and passes the time to updateAnimation, which shows or moves nodes at fixed fractions
 * of the transition. Once the duration has passed, update switches UiState and the banner overlay
 * on or off and calls onTransitionEnd. touchTargets maps each tappable quad to its action id, and
 * resetLevelButtons rebuilds that map with only the main buttons.
 */
package com.jalrorel.sdk.android;

public class MainMenuScreen extends Screen {
	public SceneGroup scene;
	public SceneNode titleBar;
	public SceneNode subtitleBar;
	public SceneNode leftPanel;
	public SceneNode rightPanel;
	public SceneNode bannerPanel;
	public SceneNode sidePanel;
	/**
	 * Buttons 1 to 4 always exist and appear during the entering animation; buttons 5 to 7 are
	 * created hidden; buttons 8 to 11 exist only when their item is present, so they may be null.
	 */
	public SceneNode levelButton1;
	public SceneNode levelButton2;
	public SceneNode levelButton3;
	public SceneNode levelButton4;
	public SceneNode levelButton5;
	public SceneNode levelButton6;
	public SceneNode levelButton7;
	public SceneNode levelButton8;
	public SceneNode levelButton9;
	public SceneNode levelButton10;
	public SceneNode levelButton11;
	public SceneNode extraButton;
	public SceneNode bottomButton;
	public SceneNode optionalButton;
	/**
	 * Anchors derived from half the view size: with halfWidth 400 and halfHeight 240, leftColumnX
	 * is -350, rightColumnX 334, rightTabX 237, bottomRowY 154 and topRowY 189.
	 */
	private float leftColumnX;
	private float rightColumnX;
	private float rightTabX;
	private float bottomRowY;
	private float topRowY;

	/**
	 * Start and end of each panel slide, captured by setActive(true) and interpolated by
	 * updateAnimation in both directions.
	 */
	private float slideStartBanner;
	private float slideEndBanner;
	private float slideStartLeft;
	private float slideEndLeft;
	private float slideStartRight;
	private float slideEndRight;
	private float slideStartSide;
	private float slideEndSide;
	private int pendingCount;
	/**
	 * Guards BannerOverlay.show so it runs only once while entering, however many updates pass the
	 * end of the transition; leaving hides the banner and resets this flag.
	 */
	private boolean soundStarted;

	/**
	 * The anchors must be set before buildLayout, which positions the buttons from them.
	 */
	public MainMenuScreen() {
		this.pendingCount = 0;
		this.soundStarted = false;
		this.leftColumnX = (-Config.halfWidth) + 50.0f;
		this.rightTabX = Config.halfWidth - 163.0f;
		this.rightColumnX = Config.halfWidth - 66.0f;
		this.bottomRowY = Config.halfHeight - 86.0f;
		this.topRowY = (Config.halfHeight - 31.0f) - 20.0f;
		buildLayout();
	}

	private void buildLayout() {
		this.scene = new SceneGroup();
		this.bannerPanel = ResourceBank.sprite701.duplicate();
		this.scene.add(this.bannerPanel);
		this.leftPanel = ResourceBank.sprite702.duplicate();
		this.scene.add(this.leftPanel);
		this.rightPanel = ResourceBank.sprite703.duplicate();
		this.scene.add(this.rightPanel);
		this.titleBar = ResourceBank.sprite704.duplicate();
		this.scene.add(this.titleBar);
		this.sidePanel = ResourceBank.sprite705.duplicate();
		this.scene.add(this.sidePanel);
		this.subtitleBar = ResourceBank.sprite706.duplicate();
		this.scene.add(this.subtitleBar);
		clearLayers();
		// The side panel's child quad 2000 maps to action 5; panels go on the back layer and
		// buttons on the front layer.
		touchTargets.put((TouchQuad) this.sidePanel.findById(2000), Integer.valueOf(5));
		backLayer.add((SceneNode) this.scene);
		this.levelButton1 = ResourceBank.sprite707.duplicate();
		// Rows are 103 apart and shift left by 21 from the second row on: button 1 is 50 right of
		// leftColumnX, button 2 sits at it, button 3 is 21 left of it and button 4 is 42 left.
		this.levelButton1.setXY(this.leftColumnX + 50.0f, this.topRowY);
		frontLayer.add(this.levelButton1);
		touchTargets.put((TouchQuad) this.levelButton1.findById(2000), Integer.valueOf(1));
		this.levelButton2 = ResourceBank.sprite708.duplicate();
		this.levelButton2.setXY(this.leftColumnX, this.topRowY - 103.0f);
		frontLayer.add(this.levelButton2);
		touchTargets.put((TouchQuad) this.levelButton2.findById(2000), Integer.valueOf(2));
		this.levelButton3 = ResourceBank.sprite709.duplicate();
		this.levelButton3.setXY(this.leftColumnX - 21.0f, this.topRowY - 206.0f);
		frontLayer.add(this.levelButton3);
		touchTargets.put((TouchQuad) this.levelButton3.findById(2000), Integer.valueOf(3));
		this.levelButton4 = ResourceBank.sprite710.duplicate();
		this.levelButton4.setXY(this.leftColumnX - 42.0f, this.topRowY - 309.0f);
		frontLayer.add(this.levelButton4);
		touchTargets.put((TouchQuad) this.levelButton4.findById(2000), Integer.valueOf(4));
		this.levelButton5 = ResourceBank.sprite711.duplicate();
		// Buttons 5 to 7 form a hidden row to the right of button 2, stepping right by 142, 113
		// and 112, and are registered for actions 8, 9 and 78.
		this.levelButton5.setXY(this.levelButton2.getX() + 122.0f + 20.0f, this.levelButton2.getY());
		frontLayer.add(this.levelButton5);
		touchTargets.put((TouchQuad) this.levelButton5.findById(2000), Integer.valueOf(8));
		this.levelButton5.setVisible(false);
		this.levelButton6 = ResourceBank.sprite712.duplicate();
		this.levelButton6.setXY(this.levelButton5.getX() + 93.0f + 20.0f, this.levelButton2.getY());
		frontLayer.add(this.levelButton6);
		touchTargets.put((TouchQuad) this.levelButton6.findById(2000), Integer.valueOf(9));
		this.levelButton6.setVisible(false);
		this.levelButton7 = ResourceBank.sprite713.duplicate();
		this.levelButton7.setXY(this.levelButton6.getX() + 92.0f + 20.0f, this.levelButton2.getY());
		frontLayer.add(this.levelButton7);
		touchTargets.put((TouchQuad) this.levelButton7.findById(2000), Integer.valueOf(78));
		this.levelButton7.setVisible(false);
		// The optional row starts 133 right of button 4 and moves right by 95 only after a button
		// is placed, so missing items leave no gap: with items 1 and 0 present, button 8 sits at
		// +133 and button 10 at +228.
		float buttonX = (this.levelButton4.getX() + 123.0f) + 10.0f;
		float buttonY = this.levelButton4.getY();
		// Buttons 8, 9 and 10 depend on items 1, 2 and 0 in that order, and button 11 depends on
		// the bonus item.
		if (GameMain.instance.getItem(1) != null) {
			this.levelButton8 = ResourceBank.sprite714.duplicate();
			this.levelButton8.setXY(buttonX, buttonY);
			frontLayer.add(this.levelButton8);
			touchTargets.put((TouchQuad) this.levelButton8.findById(2000), Integer.valueOf(10));
			this.levelButton8.setVisible(false);
			buttonX += 95.0f;
		}
		if (GameMain.instance.getItem(2) != null) {
			this.levelButton9 = ResourceBank.sprite716.duplicate();
			this.levelButton9.setXY(buttonX, buttonY);
			frontLayer.add(this.levelButton9);
			touchTargets.put((TouchQuad) this.levelButton9.findById(2000), Integer.valueOf(11));
			this.levelButton9.setVisible(false);
			buttonX += 95.0f;
		}
		if (GameMain.instance.getItem(0) != null) {
			this.levelButton10 = ResourceBank.sprite717.duplicate();
			this.levelButton10.setXY(buttonX, buttonY);
			frontLayer.add(this.levelButton10);
			touchTargets.put((TouchQuad) this.levelButton10.findById(2000), Integer.valueOf(12));
			this.levelButton10.setVisible(false);
			buttonX += 95.0f;
		}
		if (GameMain.instance.getBonusItem() != null) {
			this.levelButton11 = ResourceBank.sprite718.duplicate();
			this.levelButton11.setXY(buttonX, buttonY);
			frontLayer.add(this.levelButton11);
			touchTargets.put((TouchQuad) this.levelButton11.findById(2000), Integer.valueOf(83));
			this.levelButton11.setVisible(false);
		}
		if (GameMain.instance.getExtraItem() != null) {
			this.extraButton = ResourceBank.sprite724.duplicate();
			// extraButton shares the position setActive gives titleBar: rightColumnX,
			// bottomRowY.
			this.extraButton.setXY(this.rightColumnX, this.bottomRowY);
			frontLayer.add(this.extraButton);
			touchTargets.put((TouchQuad) this.extraButton.findById(2000), Integer.valueOf(6));
		}
		// bottomButton exists only when isExtraEnabled is true at build time, and every later use
		// tests the same setting, so the setting must not change while this screen lives.
		if (GameSettings.isExtraEnabled()) {
			this.bottomButton = ResourceBank.sprite725.duplicate();
			this.bottomButton.setXY(rightCornerX, rightCornerY);
			frontLayer.add(this.bottomButton);
			touchTargets.put((TouchQuad) this.bottomButton.findById(2000), Integer.valueOf(86));
		}
	}

	@Override
	public void handleInput() {
		if (TouchState.tapped) {
			TouchQuad hit = TouchableRegistry.findAt(TouchState.tapPoint.getX(), TouchState.tapPoint.getY());
			if (hit != null && touchTargets.containsKey(hit)) {
				TouchState.tapped = false;
				ActionDispatcher.execute(((Integer) touchTargets.get(hit)).intValue());
			} else {
				resetLevelButtons();
				TouchState.tapped = false;
			}
		}
	}

	@Override
	public void updateAnimation(long now) {
		// Fraction of transitionDuration elapsed: with the 1000 ms duration, 250 ms in gives 0.25,
		// and the value keeps growing past 1 until the transition ends.
		double progress = ((double) (now - transitionStart)) / transitionDuration;
		if (transitionDirection == 1) {
			if (progress <= 0.4d) {
				// Linear interpolation. At progress 0.2 the side panel is halfway, 200 below its
				// end, since setActive starts it 400 lower.
				float value1 = (float) (this.slideStartSide + ((progress / 0.4d) * ((double) (this.slideEndSide - this.slideStartSide))));
				this.sidePanel.setY(value1);
			} else {
				this.sidePanel.setY(this.slideEndSide);
			}
			// The left and right panels move together between 0.3 and 0.5; at 0.4 they are
			// halfway, the left 131 and the right 260 below their ends, since they start 262 and
			// 520 lower.
			if (progress > 0.3d && progress <= 0.5d) {
				float value1 = (float) (this.slideStartLeft + (((progress - 0.3d) / 0.2d) * ((double) (this.slideEndLeft - this.slideStartLeft))));
				this.leftPanel.setY(value1);
				float value2 = (float) (this.slideStartRight + (((progress - 0.3d) / 0.2d) * ((double) (this.slideEndRight - this.slideStartRight))));
				this.rightPanel.setY(value2);
			} else if (progress > 0.5d) {
				this.leftPanel.setY(this.slideEndLeft);
				this.rightPanel.setY(this.slideEndRight);
			}
			if (progress > 0.4d && progress <= 0.6d) {
				// The banner slides along x from 522 left of its end, between 0.4 and 0.6.
				float value1 = (float) (this.slideStartBanner + (((progress - 0.4d) / 0.2d) * ((double) (this.slideEndBanner - this.slideStartBanner))));
				this.bannerPanel.setX(value1);
			} else if (progress > 0.6d) {
				this.bannerPanel.setX(this.slideEndBanner);
			}
			if (progress > 0.5d) {
				this.titleBar.setVisible(true);
			}
			if (progress > 0.6d) {
				this.subtitleBar.setVisible(true);
			}
			// Thresholds are multiples of 1/13: 17/26, then 9/13 to 12/13 for buttons 1 to 4. With
			// the 1000 ms duration set in setActive, button 1 appears after about 692 ms and
			// button 4 after about 923 ms.
			if (progress > 0.6538461538461539d) {
				if (this.extraButton != null) this.extraButton.setVisible(true);
				if (this.optionalButton != null) {
					this.optionalButton.setVisible(true);
				}
				if (GameSettings.isExtraEnabled()) {
					this.bottomButton.setVisible(true);
				}
			}
			if (progress > 0.6923076923076923d) {
				this.levelButton1.setVisible(true);
			}
			if (progress > 0.7692307692307693d) {
				this.levelButton2.setVisible(true);
			}
			if (progress > 0.8461538461538461d) {
				this.levelButton3.setVisible(true);
			}
			if (progress > 0.9230769230769231d) {
				// The sound plays only on the frame that first reveals button 4, because
				// visibility is tested before it is set.
				if (!this.levelButton4.isVisible()) SoundManager.playEffect("back_tr.ogg");
				this.levelButton4.setVisible(true);
			}
		} else if (transitionDirection == -1) {
			if (progress >= 0.6d) {
				float value1 = (float) (this.slideEndSide - (((progress - 0.6d) / 0.4d) * ((double) (this.slideEndSide - this.slideStartSide))));
				this.sidePanel.setY(value1);
			}
			if (progress > 0.5d && progress <= 0.7d) {
				float value1 = (float) (this.slideEndLeft - (((progress - 0.5d) / 0.2d) * ((double) (this.slideEndLeft - this.slideStartLeft))));
				this.leftPanel.setY(value1);
				float value2 = (float) (this.slideEndRight - (((progress - 0.5d) / 0.2d) * ((double) (this.slideEndRight - this.slideStartRight))));
				this.rightPanel.setY(value2);
			} else if (progress > 0.7d) {
				this.leftPanel.setY(this.slideStartLeft);
				this.rightPanel.setY(this.slideStartRight);
			}
			if (progress > 0.4d && progress <= 0.6d) {
				float value1 = (float) (this.slideEndBanner - (((progress - 0.4d) / 0.2d) * ((double) (this.slideEndBanner - this.slideStartBanner))));
				this.bannerPanel.setX(value1);
			}
			if (progress > 0.5d) {
				this.titleBar.setVisible(false);
			}
			if (progress > 0.4d) {
				this.subtitleBar.setVisible(false);
			}
			if (progress > 0.34615384615384615d) {
				if (this.extraButton != null) this.extraButton.setVisible(false);
				if (this.optionalButton != null) {
					this.optionalButton.setVisible(false);
				}
				if (GameSettings.isExtraEnabled()) {
					this.bottomButton.setVisible(false);
				}
			}
			if (progress > 0.3076923076923077d) {
				this.levelButton1.setVisible(false);
			}
			if (progress > 0.23076923076923078d) {
				this.levelButton2.setVisible(false);
			}
			if (progress > 0.15384615384615385d) {
				this.levelButton3.setVisible(false);
			}
			if (progress > 0.07692307692307693d) {
				this.levelButton4.setVisible(false);
			}
		}
	}

	@Override
	public void setActive(boolean entering) {
		// Title and subtitle are placed on both entering and leaving.
		this.titleBar.setXY(this.rightColumnX, this.bottomRowY);
		this.subtitleBar.setXY(this.rightTabX, -20.0f);
		// Entering hides the animated nodes, records each panel's slide start and end, and
		// restarts the clock at progress 0. It returns without calling super.setActive.
		if (entering) {
			this.titleBar.setVisible(false);
			this.subtitleBar.setVisible(false);
			this.levelButton1.setVisible(false);
			this.levelButton2.setVisible(false);
			this.levelButton3.setVisible(false);
			this.levelButton4.setVisible(false);
			if (this.extraButton != null) this.extraButton.setVisible(false);
			if (GameSettings.isExtraEnabled()) {
				this.bottomButton.setVisible(false);
			}
			if (this.optionalButton != null) {
				this.optionalButton.setVisible(false);
			}
			this.bannerPanel.setXY((-Config.halfWidth) - 522.0f, Config.halfHeight);
			this.slideStartBanner = this.bannerPanel.getX();
			this.slideEndBanner = -Config.halfWidth;
			// The left panel ends at -screenHeight and starts 262 below that; the right panel ends
			// at -halfHeight and starts 520 below; the side panel ends at y 80 and starts at -320.
			this.leftPanel.setXY((-Config.halfWidth) + 262.0f, -Config.screenHeight);
			this.slideEndLeft = this.leftPanel.getY();
			this.slideStartLeft = this.slideEndLeft - 262.0f;
			this.rightPanel.setXY(Config.halfWidth, -Config.halfHeight);
			this.slideEndRight = this.rightPanel.getY();
			this.slideStartRight = this.slideEndRight - 520.0f;
			this.sidePanel.setXY((-Config.halfWidth) - 120.0f, 80.0f);
			this.slideEndSide = this.sidePanel.getY();
			this.sidePanel.translateXY(0.0f, -400.0f);
			this.slideStartSide = this.sidePanel.getY();
			transitionDuration = 1000L;
			lastFrameTime = System.currentTimeMillis();
			transitionStart = System.currentTimeMillis();
			return;
		}
		// Leaving hides only the row of buttons 5 to 7 before handing over to super.setActive.
		this.levelButton5.setVisible(false);
		this.levelButton6.setVisible(false);
		this.levelButton7.setVisible(false);
		super.setActive(entering);
	}

	@Override
	public int getId() {
		return 8;
	}

	@Override
	public void drawOverlay() {
		super.drawOverlay();
		this.titleBar.rotate(0.5f, 0.0f, 0.0f, 1.0f);
	}

	/**
	 * Hides every secondary button that exists and rebuilds touchTargets from scratch, so buttons
	 * 5 to 11 stop responding until they are registered again; the optional button is registered
	 * through child 3000 rather than 2000.
	 */
	public void resetLevelButtons() {
		if (this.levelButton5 != null) {
			this.levelButton5.setVisible(false);
		}
		if (this.levelButton6 != null) {
			this.levelButton6.setVisible(false);
		}
		if (this.levelButton7 != null) {
			this.levelButton7.setVisible(false);
		}
		if (this.levelButton8 != null) {
			this.levelButton8.setVisible(false);
		}
		if (this.levelButton9 != null) {
			this.levelButton9.setVisible(false);
		}
		if (this.levelButton10 != null) {
			this.levelButton10.setVisible(false);
		}
		if (this.levelButton11 != null) {
			this.levelButton11.setVisible(false);
		}
		touchTargets.clear();
		touchTargets.put((TouchQuad) this.levelButton1.findById(2000), Integer.valueOf(1));
		touchTargets.put((TouchQuad) this.levelButton2.findById(2000), Integer.valueOf(2));
		touchTargets.put((TouchQuad) this.levelButton3.findById(2000), Integer.valueOf(3));
		touchTargets.put((TouchQuad) this.levelButton4.findById(2000), Integer.valueOf(4));
		if (this.extraButton != null) touchTargets.put((TouchQuad) this.extraButton.findById(2000), Integer.valueOf(6));
		touchTargets.put((TouchQuad) this.sidePanel.findById(2000), Integer.valueOf(5));
		if (GameSettings.isExtraEnabled()) {
			touchTargets.put((TouchQuad) this.bottomButton.findById(2000), Integer.valueOf(86));
		}
		if (this.optionalButton != null) {
			touchTargets.put((TouchQuad) this.optionalButton.findById(3000), Integer.valueOf(88));
		}
	}

	@Override
	protected void createBackground() {
		background = ResourceBank.sprite700.duplicate();
		background.translate(0.0f, 0.0f, -10.0f);
		backLayer.add(background);
	}

	@Override
	public void update() {
		// Each frame animates and advances with the same timestamp. Once the elapsed time passes
		// transitionDuration, entering activates and resumes UiState and shows the banner, while
		// leaving pauses and deactivates UiState and hides the banner; onTransitionEnd is called
		// in both cases.
		long currentTimeMillis = System.currentTimeMillis();
		updateAnimation(currentTimeMillis);
		advance(currentTimeMillis);
		if (currentTimeMillis - transitionStart > transitionDuration) {
			if (transitionDirection == 1) {
				UiState.activate();
				UiState.resume();
				if (!this.soundStarted) {
					BannerOverlay.show(0, TouchState.viewWidth, TouchState.viewHeight - 68, 40);
					this.soundStarted = true;
				}
			} else if (transitionDirection == -1) {
				UiState.pause();
				UiState.deactivate();
				BannerOverlay.hide(0);
				this.soundStarted = false;
			}
			onTransitionEnd();
		}
		lastFrameTime = currentTimeMillis;
	}
}
