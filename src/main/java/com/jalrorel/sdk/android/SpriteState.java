/*
 * Per-sprite snapshot of position, angle, alpha, animation point and grid cell; only animation,
 * row and column are set at construction.
 */
package com.jalrorel.sdk.android;

public class SpriteState {
   public float posX;
   public float posY;
   public float angle;
   public float alpha;
   public Point2D animation;
   public int row;
   public int column;

   public SpriteState(Point2D animation, int row, int column) {
      this.animation = animation;
      this.row = row;
      this.column = column;
   }
}
