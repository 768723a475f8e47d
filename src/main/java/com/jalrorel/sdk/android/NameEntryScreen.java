package com.jalrorel.sdk.android;

import java.util.HashMap;

/**
 * The name of the profile at index: letters typed on keys of the screen, 57 erases the last one,
 * 65 takes the name.
 */
public class NameEntryScreen extends Screen {
	private static final String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/** The header's text 3000 holds the name. */
	public SceneNode header;
	public int index;
	private HashMap keys = new HashMap();

	public NameEntryScreen(int index) {
		this.index = index;
		clearLayers();
		String name = SessionRegistry.getNameAt(index);
		header = ResourceBank.sprite749.duplicate();
		((ScrollingTextMesh) header.findById(3000)).setTextAndFont(name == null ? "" : name, 16, 0);
		header.setPosition(-137.5f, 200.0f);
		backLayer.addChild(header);
		for (int i = 0; i <= letters.length() + 1; i++) {
			SceneNode key = ResourceBank.sprite767.duplicate();
			String label = i < letters.length() ? letters.substring(i, i + 1) : i == letters.length() ? "<" : "OK";
			((ScrollingTextMesh) key.findById(3000)).setTextAndFont(label, 16, 0);
			key.setPosition(-275.0f + (i % 10) * 55.0f, 120.0f - (i / 10) * 55.0f);
			backLayer.addChild(key);
			if (i < letters.length()) {
				keys.put(key.findById(2000), label);
			} else {
				touchTargets.put((TouchQuad) key.findById(2000), i == letters.length() ? 57 : 65);
			}
		}
		backButton = ResourceBank.sprite743.duplicate();
		backButton.setPosition(rightCornerX, rightCornerY);
		frontLayer.addChild(backButton);
		touchTargets.put((TouchQuad) backButton.findById(2000), 37);
	}

	/** A letter key adds its letter; the other keys run their codes. */
	@Override
	protected void handleInput() {
		TouchQuad hit = TouchState.tapped ? TouchableRegistry.findAt(TouchState.tapPoint.getX(), TouchState.tapPoint.getY()) : null;
		if (hit != null && keys.containsKey(hit)) {
			TouchState.tapped = false;
			ScrollingTextMesh text = (ScrollingTextMesh) header.findById(3000);
			if (text.getText().length() < 12) {
				text.setTextAndFont(text.getText() + keys.get(hit), 16, 0);
			}
		} else {
			super.handleInput();
		}
	}

	@Override
	public int getId() {
		return 10;
	}
}
