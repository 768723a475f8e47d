package com.jalrorel.sdk.android;

import com.jalrorel.game.MainActivity;

import java.util.HashMap;

/**
 * A menu or dialog shown over the scene by ScreenManager. Its nodes live in three layers: the back
 * layer (content, which some screens scroll), the front layer (fixed buttons) and the page layer
 * (page indicators). A tap on a quad in touchTargets runs its action code.
 */
public abstract class Screen {
	public static ParticleEmitter particleEmitter;
	/** The corner slots of buttons, bottom left and bottom right. */
	public static float leftCornerX = -Config.halfWidth + 10f;
	public static float leftCornerY = -Config.halfHeight + 76f;
	public static float rightCornerX = Config.halfWidth - 86f;
	public static float rightCornerY = -Config.halfHeight + 76f;

	protected SceneGroup backLayer;
	protected SceneGroup frontLayer;
	protected SceneGroup pageLayer;
	protected SceneNode background;
	/** TouchQuad to action code. */
	protected HashMap touchTargets = new HashMap();
	public SceneNode backButton;
	public SceneNode leftButton;
	/** 1 entering, 0 shown, -1 leaving. */
	protected int transitionDirection = 1;
	protected long transitionStart = System.currentTimeMillis();
	protected long transitionDuration = 300L;
	protected long lastFrameTime;
	protected ScreenListener listener;

	public abstract int getId();

	/** Starts with empty layers and no touch targets, then adds the background. */
	public void clearLayers() {
		boolean shown = backLayer != null && backLayer.getParent() != null;
		release();
		backLayer = new SceneGroup();
		frontLayer = new SceneGroup();
		pageLayer = new SceneGroup();
		touchTargets.clear();
		createBackground();
		if (shown) {
			attach();
		}
	}

	protected void createBackground() {
		background = ResourceBank.sprite700.duplicate();
		background.translate(0.0f, 0.0f, -10.0f);
		backLayer.addChild(background);
	}

	void attach() {
		ModelCache.sceneRenderer.addChild(backLayer);
		ModelCache.sceneRenderer.addChild(frontLayer);
		ModelCache.sceneRenderer.addChild(pageLayer);
	}

	/** Takes the layers off the scene, which also unregisters their touch quads. */
	public void release() {
		if (backLayer != null && backLayer.getParent() != null) {
			backLayer.getParent().removeChild(backLayer);
			frontLayer.getParent().removeChild(frontLayer);
			pageLayer.getParent().removeChild(pageLayer);
		}
	}

	public void scrollTo(float x) {
		backLayer.setX(x);
	}

	public void setListener(ScreenListener listener) {
		this.listener = listener;
	}

	public boolean isTransitioning() {
		return transitionDirection != 0;
	}

	/** Starts entering (true) or leaving (false). */
	public void setActive(boolean entering) {
		transitionDirection = entering ? 1 : -1;
		transitionStart = System.currentTimeMillis();
	}

	protected void updateTransition() {
		if (System.currentTimeMillis() - transitionStart >= transitionDuration) {
			onTransitionEnd();
		}
	}

	/** Shown once entered; handed back to ScreenManager once left. */
	public void onTransitionEnd() {
		if (transitionDirection == 1) {
			transitionDirection = 0;
		} else if (transitionDirection == -1) {
			ScreenManager.goBack();
		}
	}

	/** One frame: the pending action, the particles, then the transition or the input. */
	protected void update() {
		long now = System.currentTimeMillis();
		updateAnimation(now);
		advance(now);
		if (isTransitioning()) {
			updateTransition();
		}
		lastFrameTime = now;
	}

	public void advance(long now) {
		if (MainActivity.pendingAction != -1) {
			ActionDispatcher.execute(MainActivity.pendingAction);
		}
		if (particleEmitter != null) {
			particleEmitter.update();
		}
		if (!isTransitioning()) {
			handleInput();
		}
	}

	public void updateAnimation(long now) {
	}

	public void drawOverlay() {
	}

	/** A tap on a quad of touchTargets runs its action code; the tap is used up either way. */
	protected void handleInput() {
		if (TouchState.tapped) {
			TouchState.tapped = false;
			TouchQuad hit = TouchableRegistry.findAt(TouchState.tapPoint.getX(), TouchState.tapPoint.getY());
			if (hit != null && touchTargets.containsKey(hit)) {
				ActionDispatcher.execute(((Integer) touchTargets.get(hit)).intValue());
			}
		}
	}
}
