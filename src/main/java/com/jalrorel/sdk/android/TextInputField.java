/*
 * Touch text-entry widget. A press (event 1) followed by a release (event 2) makes this the single
 * focused field, moves it to state 1 and starts a ReplyFetchThread, whose reply goes through
 * applyReply to update the text, its masked display and the cursor. The state indexes the shared
 * skin table: 0 when built enabled, 1 when selected, 2 after failed validation, and 3 when built
 * disabled, which ignores events. setState guards entry to 1 and exit from 2. draw, handleEvent
 * and applyReply all synchronize on the field; the frame is painted into cachedFrame, which state
 * changes and resize discard.
 */
package com.jalrorel.sdk.android;

public final class TextInputField extends LayoutElement implements
    SizeListener,
    LayoutItem
{

  

  /**
   * Shared by all fields; holds the field whose dialog was opened most recently, and setState lets
   * only that field enter state 1.
   */
  private static TextInputField focused;

  /**
   * Rows are indexed by state and each row is read as left, middle and right tiles; the
   * constructor reads the current row, so setSkin must be called before any field is built.
   */
  private static Tile[][] skin =
  {
      null, null, null
  };

  public static void setSkin(Tile[][] skins)
  {
    TextInputField.skin = skins;
  }

  private String result;

  private int state;

  /**
   * Built lazily in draw; setting it to null makes the next draw repaint the frame.
   */
  private Tile cachedFrame;

  /**
   * True between a press and the release that completes the tap.
   */
  private boolean pressed = false;

  
  private Tile[][] overlaySkin = null;
  

  protected boolean masked = false;

  protected String text = null;

 

  TextElement textBox = null;

  TextElement cursor = null;

  TextElement labelBox = null;

  protected int limit;

  private OptionValidator validator;

  private int labelWidth;

  private int textX;

  public TextInputField(int width, int height, int limit,
      boolean masked,
      boolean enabled,
      String label,
      String prompt,
      OptionValidator validator)
  {
    super(width, height);
    TextFont font = FontFactory.getFont(
                               ScreenFonts.getSecondaryLabel());
    this.limit = limit;
    this.setState(enabled ? 0 : 3);
    this.masked = masked;
    this.text = (prompt == null) ? "" : prompt;
    this.textBox = new TextElement(font, width, maskText(this.text));
    this.cursor = new TextElement(font, width, "|");
    this.validator = validator;

    final Tile[] mode = getCurrentSkin();
    // The left tile's height is kept as the space below the label; for example, a label 20 high
    // and a tile 16 high give a field height of 36.
    this.labelWidth = mode[0].getHeight();
    if (label != null)
    {
      this.labelBox = new TextElement(font, width, label);
      this.labelBox.setPosition(mode[0].getWidth(), 0);
      this.height = this.labelBox.getHeight() + this.labelWidth;
    }

    this.textX = mode[0].getWidth();
    this.textBox.setPosition(this.textX, mode[0].getHeight(), 12);
    // The cursor sits just to the right of the end of the displayed text.
    this.cursor.setPosition(this.textBox.getX() + this.textBox.getWidth(),
        this.textBox.getY());
  }

  private String maskText(final String str)
  {
    String display = str;
    if (this.masked)
    {
      // Each character is replaced by "*", so "abc" shows as "***"; unmasked text is shown
      // unchanged.
      final int len = str.length();
      display = "";
      for (int i = 0; i < len; ++i)
      {
        display += "*";
      }
    }
    return display;
  }

  /**
   * Runs on the fetch thread, under the field's lock as draw and handleEvent do. setState(1) takes
   * effect only if this field is still the focused one.
   */
  static void applyReply(final TextInputField field, final String reply)
  {
    synchronized (field)
    {
      if (field.text != null)
      {
        field.text = reply;
        field.textBox.textModel.setText(field.maskText(field.text));
        field.cursor.setPosition(field.textBox.getX() + field.textBox.getWidth(),
            field.textBox.getY());
        field.setState(1);
      }
    }
  }

 
  @Override
  public final void onResize(final int width, final int height)
  {

  }

  @Override
  public final void accept(final ViewListener listener)
  {
    listener.onActivate(this);
  }

  @Override
  public final synchronized void draw(final AbstractGraphics g)
  {

    int lb = 0;
    if (this.labelBox != null)
    {
      g.drawText(this.labelBox);
      lb = labelBox.getHeight();
    }
    if (this.cachedFrame == null)
    {
      // Painted at the field's full width and height, and drawn below the label.
      this.cachedFrame = OwnerPainter.createWidget(width, height, new FieldPainter(this));
    }
    g.drawTile(this.cachedFrame, 0, lb);

    g.drawText(this.textBox);
    // blinking cursor while the field is selected
    if (this.state == 1
        && System.currentTimeMillis() % 1000 < 500)
    {
      g.drawText(this.cursor);
    }

  }

  @Override
  public final synchronized boolean handleEvent(final TouchEvent event)
  {
    boolean isHandled = false;
    // A disabled field (state 3) handles nothing and returns false.
    if (this.state != 3) 
    {

      if (event.type == 1)
      {
        this.pressed = true;
      }
      else if (event.type == 2)
      {
        if (this.pressed)
        {
          if (TextInputField.focused != null)
          {
            // The previous field drops to state 0, which setState refuses while that field is in
            // error and still fails validation.
            TextInputField.focused.setState(0);
          }
          TextInputField.focused = this;

          // Succeeds because focused now refers to this field.
          this.setState(1);
          final ReplyFetchThread fetch = new ReplyFetchThread(this);

          fetch.start();
          isHandled = true;
        }
        this.pressed = false;
      }
      else if (event.type == 13)
      {
        // Event 13 cancels a pending press without opening the dialog.
        this.pressed = false;
        isHandled = true;
      }
      else
      {
        isHandled = super.handleEvent(event);
      }
    }

    return isHandled;
  }

  public final Tile[] getCurrentSkin()
  {
    return TextInputField.skin[this.state];
  }

  @Override
  public final void resize(final int w, final int h)
  {
    super.resize(w, h);
    final Tile[] mode = getCurrentSkin();
    TextFont font = FontFactory.getFont(
                               ScreenFonts.getSecondaryLabel());
    // Rebuilt at the new width from the displayed text, which is already masked.
    this.textBox = new TextElement(font, w, this.textBox.textModel.getText());
    this.cursor = new TextElement(font, w, "|");
    if (this.labelBox != null)
    {
      this.labelBox = new TextElement(font, w,
          this.labelBox.textModel.getText());
      this.labelBox.setPosition(mode[0].getWidth(), 0);
      this.height = this.labelBox.getHeight() + this.labelWidth;
    }

    this.textX = mode[0].getWidth();
    this.textBox.setPosition(this.textX, mode[0].getHeight(), 12);
    this.cursor.setPosition(this.textBox.getX() + this.textBox.getWidth(),
        this.textBox.getY());

    // Dropped so that the next draw repaints the frame at the new size.
    this.cachedFrame = null;
  }

  private void setState(final int state)
  {
    // Cases 0 and 1 fall through to the assignment unless the guard breaks, while 2 and 3 always
    // apply; for example, setState(1) on a field that is not focused does nothing, and setState(0)
    // while in state 2 stays in 2 as long as the validator rejects the text.
    switch (state)
    {
      case 0:
      case 1:
        // only the focused field may be selected; the error state is left
        // only once the input validates
        if (state == 1 && TextInputField.focused != this
            || this.state == 2 && !this.validateInput())
        {
          break;
        }
      default:
        this.state = state;
        this.cachedFrame = null;
    }
  }

  @Override
  public final boolean isSelectable()
  {
    return UiSettings.selectable;
  }

  public final boolean validateInput()
  {
    boolean validated = true;
    if (this.validator != null)
    {
      // The validator returns null to accept; any other string is kept as the result and moves the
      // field to state 2.
      String error = this.validator.validate(this.text);
      if (error != null)
      {
        this.result = error;
        this.setState(2);
        validated = false;
      }
    }
    return validated;
  }

  public final String getResult()
  {
    return this.result;
  }

  public final String getText()
  {
    return new String(this.text);
  }

  public final String getLabel()
  {
    // A field built without a label has none.
    return this.labelBox == null ? null : new String(this.labelBox.textModel.getText());
  }
}
