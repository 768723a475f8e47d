package com.jalrorel.sdk.android;

/**
 * Dialog with a prompt, one text field per option, an OK button and an optional cancel button.
 */
public final class InputDialog extends LabelBox
{

	public InputDialog(String title, String promptText, Option options[], String okLabel, String cancelLabel)
	{
		super(title);
		if (promptText == null)
			promptText = "";
		prompt = promptText;
		fields = options;
		TextInputField inputs[] = new TextInputField[options.length];
		for (int i = 0; i < options.length; i++)
		{
            // Each field gets an OptionValidator bound to this dialog, all options and its own index.
            inputs[i] = new TextInputField(-1, -1, options[i].maxSize, options[i].password, options[i].editable, options[i].label, options[i].value, new OptionValidator(this, options, i));
        }

        buttons = inputs;
        leftLabel = okLabel;
		rightLabel = cancelLabel;
	}

    /**
     * Below the title it adds a scroll panel holding the prompt, a gap, the fields and a double
     * gap. The button row follows; height grows by each part.
     */
    @Override
    public final int placeLabel(int i, int j) {
        super.placeLabel(i, j);


		TextElement gtext = createLabel(prompt);
        LayoutElement menu1 = new BoxButton(width, leftLabel, new SubmitAction(this, buttons.length, this, fields));
        // Direction 0, mode 1: OK and cancel split the width evenly.
        StackLayout buttonsRow = new StackLayout(0, 0, width, menu1.getHeight(), 0, 1);
        buttonsRow.addChild(menu1);
        if (rightLabel != null) {
            buttonsRow.addChild(new BoxButton(width, rightLabel, new CancelAction(this, this)));
        }

        // Five-argument form: a vertical list that grows in height as children are added.
        LayoutElement menu2 = new StackLayout(0, 0, width, 0, 1);
		menu2.addChild(gtext);
		menu2.addChild(new SpacerPanel(width, halfInset));
		for (int k = 0; k < buttons.length; k++)
		{
			buttons[k].resize(width, 0);
			menu2.addChild(buttons[k]);
        }
        
		menu2.addChild(new SpacerPanel(width, halfInset*2));
		// Capped so the button row still fits in contentY: content 600, contentY 500 and a row of
		// 80 give 420.
		int scrollHeight = Math.min(menu2.getHeight(), contentY-buttonsRow.getHeight());
		ScrollPanel scrollPanel = new ScrollPanel(width, scrollHeight);
		scrollPanel.setPosition(0, height);
		scrollPanel.addChild(menu2);
		addChild(scrollPanel);
		height = height + scrollPanel.getHeight();

        FrameLayer innerform = new FrameLayer(buttonsRow.getWidth(), buttonsRow.getHeight());
        innerform.addChild(buttonsRow);
        innerform.setPosition(0, height);
        addChild(innerform);
        height = height + innerform.getHeight();
        // Integer division; 0 once height exceeds width.
        return width / height;
	}

    @Override
    public final void onClose() {
        DialogEvents.close(5);
    }

	@Override
	public final String toString()
	{
		return "inputbox";
	}

	private TextInputField buttons[];
	private String prompt;
	private Option fields[];
	private String leftLabel;
	private String rightLabel;
}
