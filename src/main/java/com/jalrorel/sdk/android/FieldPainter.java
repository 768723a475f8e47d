/*
 * Paints a TextInputField's frame: a stretched sprite over the field's full size, then, when the
 * field's current skin is set, a left cap, a middle tile repeated under a clip, and a right cap.
 */
package com.jalrorel.sdk.android;

final class FieldPainter implements Painter
{

  private TextInputField owner;

  FieldPainter(TextInputField owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onResult(AbstractGraphics g)
  {

    Sprites.drawStretched(g, 0, 0, 0, 0, owner.width, owner.height, 20);


    final Tile[] mode = owner.getCurrentSkin();
    if (mode != null)
    {
      final int w1 = mode[0].getWidth();
      // Start of the right cap; for example, width 100 with a right cap 8 wide puts it at 92.
      final int w2 = owner.width - mode[2].getWidth();
      g.drawTile(mode[0], 0, 0);
      g.pushClip(w1, 0, w2 - w1, mode[0].getHeight());
      for (int x = w1; x < w2; x += mode[1].getWidth()){
        g.drawTile(mode[1], x,0);
      }
      g.popClip();
      g.drawTile(mode[2], w2,0);
    }
  
  }

}
