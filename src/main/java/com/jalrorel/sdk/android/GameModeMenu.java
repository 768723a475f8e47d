/*
 * Builds the game-mode selection screen: three mode buttons in a row, previous and next buttons
 * below them, and two corner buttons, each cloned from a shared resource node. Every button's
 * touch quad is registered in touchTargets with its own action code, and the screen reports id 3.
 */
package com.jalrorel.sdk.android;

public class GameModeMenu extends Screen {
	private SceneNode prevButton;
	private SceneNode arcadeButton;
	private SceneNode adventureButton;
	private SceneNode actionButton;
	private SceneNode nextButton;

	public GameModeMenu() {
		initButtons();
	}

	private void initButtons() {
		clearLayers();
		// Each mode button clones a resource node, puts localized text on its child with id 3000
		// and registers its child with id 2000 as the touch quad.
		arcadeButton = ResourceBank.sprite720.duplicate();
		((ScrollingTextMesh) arcadeButton.findById(3000)).setTextAndFont(BitmapFont.localize("T_ARCADEGAME"), 16, 1);
		arcadeButton.setPosition(-83.0f, 141.90001f - MathUtil.scale(12.900001f));
		backLayer.addChild(arcadeButton);
		touchTargets.put((TouchQuad) arcadeButton.findById(2000), 14);
		adventureButton = ResourceBank.sprite719.duplicate();
		((ScrollingTextMesh) adventureButton.findById(3000)).setTextAndFont(BitmapFont.localize("T_ADVENTUREGAME"), 16, 1);
		// The other mode buttons are placed relative to arcade: with arcade at x -83, adventure
		// sits 166 + 33 = 199 to the left at -282, and action sits 199 to the right at 116.
		adventureButton.setPosition(arcadeButton.getX() - 33.0f - 166.0f, 141.90001f - MathUtil.scale(12.900001f));
		backLayer.addChild(adventureButton);
		touchTargets.put((TouchQuad) adventureButton.findById(2000), 13);
		actionButton = ResourceBank.sprite721.duplicate();
		((ScrollingTextMesh) actionButton.findById(3000)).setTextAndFont(BitmapFont.localize("T_ACTIONGAME"), 16, 1);
		actionButton.setPosition(arcadeButton.getX() + 166.0f + 33.0f, 141.90001f - MathUtil.scale(12.900001f));
		backLayer.addChild(actionButton);
		touchTargets.put((TouchQuad) actionButton.findById(2000), 15);
		prevButton = ResourceBank.sprite722.duplicate();
		prevButton.setPosition(-182.5f, -12.900001f - MathUtil.scale(12.900001f));
		backLayer.addChild(prevButton);
		touchTargets.put((TouchQuad) prevButton.findById(2000), 16);
		nextButton = ResourceBank.sprite723.duplicate();
		nextButton.setPosition(16.5f, -12.900001f - MathUtil.scale(12.900001f));
		backLayer.addChild(nextButton);
		touchTargets.put((TouchQuad) nextButton.findById(2000), 17);
		// leftButton and backButton are inherited fields; they go on frontLayer at the corner
		// coordinates rather than on backLayer.
		leftButton = ResourceBank.sprite736.duplicate();
		leftButton.setPosition(leftCornerX, leftCornerY);
		frontLayer.addChild(leftButton);
		touchTargets.put((TouchQuad) leftButton.findById(2000), 48);
		backButton = ResourceBank.sprite743.duplicate();
		backButton.setPosition(rightCornerX, rightCornerY);
		frontLayer.addChild(backButton);
		touchTargets.put((TouchQuad) backButton.findById(2000), 0);
	}

	@Override
	public int getId() {
		return 3;
	}
}
