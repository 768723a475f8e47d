/*
 * A selectable entry sized to frame 0 of its sprite; it draws frame 1 while selected and frame 0
 * otherwise, with its label child drawn on top. A press followed by a release runs its command.
 */
package com.jalrorel.sdk.android;

/** An entry of an OptionList: its text on the option picture; a press chooses it, and it stays chosen. */
public class OptionButton extends LayoutElement {
	private final TextElement text;
	private final Command action;
	private final int spriteId;
	private boolean selected;
	private boolean pressed;

	public OptionButton(String label, Command action, int spriteId, byte unused) {
		super(Sprites.frameWidth(spriteId, 0), Sprites.frameHeight(spriteId, 0));
		this.text = new TextElement(FontFactory.getFont(ScreenFonts.getSecondaryLabel()), width, label, 96);
		this.action = action;
		this.spriteId = spriteId;
		addChild(text);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void draw(AbstractGraphics g) {
		Sprites.drawFrame(g, 0, 0, spriteId, selected ? 1 : 0);
		super.draw(g);
	}

	/**
	 * Type 1 arms the button; type 2 runs the action only if armed, so a release without a prior
	 * press is ignored. The action's result says whether the event was handled.
	 */
	public boolean handleEvent(TouchEvent event) {
		if (event.type == 1) {
			pressed = true;
			return true;
		}
		if (event.type == 2 && pressed) {
			pressed = false;
			return action.execute();
		}
		return false;
	}

	public void accept(ViewListener listener) {
		listener.onSelect(this);
	}
}
