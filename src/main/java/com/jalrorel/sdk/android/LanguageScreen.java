/*
 * Language picker screen. buildItems puts one label per language name in columns of four, each
 * shifted sideways by a random amount. It shows the selected language in font 0 and the others in
 * font 1, then adds a back button. update passes taps to handleInput, which stores the tapped
 * language and restyles every label.
 */
package com.jalrorel.sdk.android;

import com.jalrorel.game.MainActivity;

public class LanguageScreen extends Screen {

	private final static float leftX = -Config.halfWidth + 50.0f;
	private final static float topY = Config.halfHeight - 31.0f - 10.0f;
	private final static float columnWidth = (Config.halfWidth - 275.0f) / 3.0f;
	private SceneNode[] items;
	
	public LanguageScreen() {
		buildItems();
	}
	
	private void buildItems() {
		clearLayers();
		String[] names = Languages.getNames();
		int selected = Languages.getSelected();
		items = new SceneNode[names.length];
		for (int i = 0; i < items.length; ++i) {
			items[i] = ResourceBank.sprite757.duplicate();
			// x starts as the column's side, -1 for items 0 to 3 and 1 for items 4 to 7; for
			// example i = 5 lands in column 1, row 1, so y = topY - 86 and x = columnWidth +
			// MathUtil.random(columnWidth).
			float x = (i / 4) * 2 - 1;
			float y = i % 4;
			x = (i / 4 - 1) * 275 + x * (columnWidth + MathUtil.random(columnWidth));
			y = topY - y * 86.0f;
			items[i].setPosition(x, y);
			if (selected == i) {
				((ScrollingTextMesh) items[i].findById(3000)).setTextAndFont(names[i], 16, 0);
			} else {
				((ScrollingTextMesh) items[i].findById(3000)).setTextAndFont(names[i], 16, 1);
			}
			backLayer.add(items[i]);
		}
		
		backButton = ResourceBank.sprite743.duplicate();
		backButton.setPosition(rightCornerX, rightCornerY);
		frontLayer.add(backButton);
		
		touchTargets.put((TouchQuad) backButton.findById(2000), 3);
	}
	
	@Override
	protected void handleInput() {
		if (!TouchState.tapped) {
			return;
		}
		
		TouchQuad quad = (TouchQuad) TouchableRegistry.findAt(TouchState.tapPoint.getX(),
				TouchState.tapPoint.getY());
		if (quad != null) {
			for (int i = 0; i < items.length; ++i) {
				ScrollingTextMesh text = (ScrollingTextMesh)items[i].findById(3000);
				String temp = text.getText();
				// Only the tapped label gets font 0 and every other label gets font 1, so a single
				// language is shown as selected.
				if (items[i].findById(2000).equals(quad)) {
					Languages.setSelected(i);
					text.setTextAndFont("0", 16, 0);
					text.setTextAndFont(temp, 16, 0);
				} else {
					text.setTextAndFont("0", 16, 1);
					text.setTextAndFont(temp, 16, 1);
				}
			}
			
			if (backButton.findById(2000).equals(quad)) {
				ScreenManager.setScreen(new OptionsScreen());
			}
		}
		
		// It is cleared after handling, so one tap acts only once.
		TouchState.tapped = false;
	}
	
	@Override
	public int getId() {
		return 6;
	}
	
	@Override
	public void update() {
		// The pending action runs once and is reset to -1, so the next frame does not repeat it.
		if (MainActivity.pendingAction != -1) {
			ActionDispatcher.execute(MainActivity.pendingAction);
			MainActivity.pendingAction = -1;
		}
		
		if (particleEmitter != null) {
			particleEmitter.update();
		}
		
		// Taps are not handled while a transition runs.
		if (isTransitioning()) {
			updateTransition();
		} else {
			handleInput();
		}
	}

}
