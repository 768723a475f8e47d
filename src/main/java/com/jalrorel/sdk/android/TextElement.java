package com.jalrorel.sdk.android;

/**
 * Text layout element whose reported width and height always come from the wrapped text model.
 */
public final class TextElement extends LayoutElement
{

	public TextElement(WrappedText wrappedText)
	{
		super(wrappedText.getTextWidth(), wrappedText.getHeight2());
		textModel = wrappedText;
	}

	public TextElement(TextFont font, int i, String s)
	{
		super(i, 0);
		// Without the extra argument, the last WrappedText argument defaults to 10.
		textModel = new WrappedText(s, font, i, 10);
		height = textModel.getHeight2();
	}

	public TextElement(TextFont font, int i, String s, int j)
	{
		super(i, 0);
		textModel = new WrappedText(s, font, i, j);
		height = textModel.getHeight2();
	}

	@Override
	public final void draw(AbstractGraphics g)
	{
		g.drawText(textModel);
	}

	@Override
	public final void resize(int i, int j)
	{
		// Only rebounds the text; getWidth and getHeight then report the model's new size.
		textModel.setBounds(i, j);
	}

	@Override
	public final boolean isSelectable()
	{
        return style.selectable;
	}

	@Override
	public final int getWidth()
	{
		return textModel.getTextWidth();
	}

	@Override
	public final int getHeight()
	{
		return textModel.getHeight2();
	}

	@Override
	public final String toString()
	{
		return "gtext";
	}

	WrappedText textModel;
}
