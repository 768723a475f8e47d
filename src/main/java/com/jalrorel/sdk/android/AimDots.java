/*
 * Manages a pool of 200 aim-dot sprites that preview a shot's path. computeAimPath hides every
 * dot, seeds a Shot from the launcher's color, arm values and position, then steps it through the
 * play field until a collision or until 200 dots are placed, dropping a dot about every 35 units
 * of travel. placeBubble and clearBubbles show or hide dots directly. When layerIndex2 is 4,
 * update attaches the dots to ModelCache.sceneRenderer and draw detaches them, so they are
 * children of that renderer only between the two calls.
 */
package com.jalrorel.sdk.android;

import java.util.Iterator;

public class AimDots extends SpriteBatch {
   private Shot trajectory;
   private Point2D aimPoint;
   private Point2D aimDirection;

   public AimDots(int layer) {
      super(layer);
      this.aimPoint = new Point2D();
      this.aimDirection = new Point2D();
      this.trajectory = new Shot();

      // The pool is filled once with exactly 200 dots, and every loop that places dots caps count
      // at 200, so items.get(count) stays in range.
      for(int i = 0; i < 200; ++i) {
         RotatingSprite sprite = new RotatingSprite(4);
         sprite.setCell(91, 0, 0);
         sprite.setColorIndex(6);
         this.items.add(sprite);
      }

   }

   /**
    * index must be below 200; the dot keeps this state until the next computeAimPath or
    * clearBubbles hides it.
    */
   public void placeBubble(float x, float y, int index, int colorIndex) {
      RotatingSprite sprite = (RotatingSprite)this.items.get(index);
      sprite.setColorIndex(colorIndex);
      sprite.setPosition(x, y);
      sprite.setVisible(true);
   }

   public void computeAimPath(PlayField playField, Launcher cameraRig, float speed) {
      // distance left until the next aim dot is placed
      float remaining = 35.0F;
      Iterator iterator = this.items.iterator();

      // All dots are hidden first so dots left from a longer previous path do not linger.
      while(iterator.hasNext()) {
         RotatingSprite sprite = (RotatingSprite)iterator.next();
         sprite.setVisible(false);
      }

      this.trajectory.setAnimType(cameraRig.getCurrentColor());
      this.trajectory.getModel().setCosSin(cameraRig.getArmOffset(), cameraRig.getArmAngle());
      Point2D origin = cameraRig.getPosition();
      this.trajectory.setPosition(origin.getX(), origin.getY());
      this.trajectory.moveHorizontal(34.0F);
      float scale = playField.getCellWidth() / 4.0F;
      int type = this.trajectory.getAnimType();
      // Anim types 18 and 21 use a third of the cell width instead of a quarter and set index2 to
      // 15 or 5; every other type keeps the quarter.
      if(type == 18) {
         scale = playField.getCellWidth() / 3.0F;
         this.trajectory.setIndex2(15);
      } else if(type == 21) {
         scale = playField.getCellWidth() / 3.0F;
         this.trajectory.setIndex2(5);
      }

      this.trajectory.setAngle(scale);
      this.trajectory.setSize(speed);
      this.aimPoint.setX(this.trajectory.x);
      this.aimPoint.setY(this.trajectory.y);
      this.aimDirection.setX(this.trajectory.getHeight());
      this.aimDirection.setY(this.trajectory.getWidth());
      // Each trace step is half the smaller grid dimension: a cell width of 40 and a row height of
      // 34 give a step of 17.
      float step = Math.min(playField.getRowHeight(), playField.getCellWidth()) / 2.0F;
      boolean hit = playField.checkCollision(this.aimPoint.getX(), this.aimPoint.getY(), this.trajectory.getAngle());
      int count = 0;

      // Dot spacing comes from the remaining counter: with step 17 it goes 35, 18, 1, then -16,
      // which places a dot and adds 35 to give 19.
      while(!hit && count < 200) {
         this.trajectory.onHit(step, this.aimPoint, this.aimDirection);
         hit = playField.checkCollision(this.aimPoint.getX(), this.aimPoint.getY(), this.trajectory.getAngle());
         if(hit) {
            break;
         }

         remaining -= step;
         if(remaining <= 0.0F) {
            // When a step exceeds 35, several dots are placed in one step; with step 80, remaining
            // goes to -45, then -10, then 25 after two dots.
            do {
               this.trajectory.moveStep(35.0F, false);
               RotatingSprite sprite = (RotatingSprite)this.items.get(count);
               int color = cameraRig.getCurrentColor();
               // Colors 8 and above fall back to color index 6, the same index the constructor
               // gives each dot.
               if(color < 8) {
                  sprite.setColorIndex(color);
               } else {
                  sprite.setColorIndex(6);
               }

               sprite.setPosition(this.trajectory.x, this.trajectory.y);
               sprite.setVisible(true);
               ++count;
               remaining += 35.0F;
            } while(remaining < 0.0F && count < 200);
         }
      }

   }

   @Override
   public void update() {
      super.update();
      // Only on layer index 4 are the dots handed to ModelCache.sceneRenderer for this frame.
      if(this.layerIndex2 == 4) {
         Iterator iterator = this.items.iterator();

         while(iterator.hasNext()) {
            RotatingSprite sprite = (RotatingSprite)iterator.next();
            sprite.setVisible(false);
            ModelCache.sceneRenderer.addChild(sprite);
         }
      }

   }

   @Override
   public void draw() {
      super.draw();
      // Removal after drawing undoes the addChild done in update for the same frame.
      if(this.layerIndex2 == 4) {
         Iterator iterator = this.items.iterator();

         while(iterator.hasNext()) {
            RotatingSprite sprite = (RotatingSprite)iterator.next();
            ModelCache.sceneRenderer.removeChild(sprite);
         }
      }

   }

   public void clearBubbles() {
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         RotatingSprite sprite = (RotatingSprite)iterator.next();
         sprite.setVisible(false);
      }

   }
}
