/*
 * Fires and moves the player's balls and settles what each one hits. update() is the per-frame
 * entry point. It first lets ProjectileManager advance and ends the shot cooldown when due. It
 * then reads the launcher's aim, fires on a released touch, and advances every ball in capped
 * sub-steps: walls bounce, path points redirect, projectiles and chain units are hit according to
 * the ball's objectType. render() draws the dotted aim preview with a dummy ball and hands live
 * balls to MotionUpdater, and clear() destroys all of them. Most state is static and shared
 * through GameCore, ProjectileManager, TouchState and ColorPicker.
 */
package com.jalrorel.sdk.android;

import java.util.Iterator;
import java.util.Vector;

public class BallShooter {

   /**
    * Aim direction, copied from the launcher on each update; it starts as (1, 0).
    */
   public float dirX;

   public float dirY;

   /**
    * Live PositionedSprite balls. Entries are removed mid-iteration in updateBalls, which keeps
    * its index in step by decrementing it.
    */
   public Vector balls;

   /**
    * Game time at which the next shot is allowed, or -1 when a shot may be fired now.
    */
   public long timeToNextShot;

   /**
    * Mirrors BonusEffects.isAimLineShowing() as of the last update().
    */
   public boolean activeState;

   public Launcher launcher;

   /**
    * Spawn point handed to each new ball. updateLauncher overwrites it every frame with
    * launcher.getPosition().
    */
   public Point2D gravity;


   public BallShooter() {
      dirX = 1.0F;
      dirY = 0.0F;
      balls = new Vector(5);
      timeToNextShot = -1L;
      activeState = true;
      // GameCore.instance must already exist when a BallShooter is built.
      launcher = GameCore.instance.getBoard();
      gravity = new Point2D(0.0F, -204.0F);
   }

   private void moveBall(PositionedSprite ball, double step, boolean silent) {
      // speed grows by the distance moved, so it measures how far the ball has travelled. The
      // split check at 240 and the reset to 0 when a ball sticks rely on this.
      ball.speed = (float)(ball.speed + step);
      ball.x = (float)(ball.x + ball.originX * step);
      ball.y = (float)(ball.y + ball.originY * step);
      // bounce off the side walls
      if(ball.x < -288.0F || ball.x > 288.0F) {
         // Reflects off the side wall and then pushes the ball step + 0.1 back inward. For
         // example, x = 290 after a step of 18.27 with originX = 1 becomes originX = -1 and x =
         // 290 - 18.37 = 271.63.
         ball.originX = -ball.originX;
         ball.x = (float)(ball.x + (0.1 + step) * ball.originX);
         if(!silent) {
            SoundManager.playEffect("stolb_" + ColorPicker.random.nextInt(3) + ".ogg");
         }
      }

      // segments come in pairs: a position followed by the direction to leave it in
      if(GameCore.pathSegments != null) {
         for(int i = 0; i < GameCore.pathSegments.length / 2; i++) {
            // A ball within one ball radius (18.27) of a path point is snapped onto it and turned
            // to that point's direction.
            if(GameCore.pathSegments[i * 2].distanceToXY(ball.x, ball.y) < 18.272728F) {
               ball.originX = GameCore.pathSegments[i * 2 + 1].getX();
               ball.originY = GameCore.pathSegments[i * 2 + 1].getY();
               ball.x = GameCore.pathSegments[i * 2].getX();
               ball.y = GameCore.pathSegments[i * 2].getY();
               // Moves on by 18.2827, just over the 18.2727 capture radius. With a unit-length
               // direction this carries the ball out of reach of the point that caught it. The
               // recursive call re-checks every point from the new position.
               moveBall(ball, 18.28272819519043D, silent);
            }
         }
      }

   }

   /**
    * Sign of the 2D cross product of (x1, y1) and (x2, y2); true when it is positive. For example,
    * (0, 1) and (1, 0) give 1·1 - 0·0 = 1, so the result is true.
    */
   public static boolean crossSign(float x1, float y1, float x2, float y2) {
      return y1 * x2 - x1 * y2 > 0.0F;
   }

   /**
    * True as soon as any chain member not in row 2 lies within 36.55, two ball radii, of the ball;
    * groups with null members are skipped. The aim preview uses it as its stopping test.
    */
   private boolean collidesWithAny(PositionedSprite ball) {
      for(UnitGroup group : (Vector<UnitGroup>)GameCore.waveManager.chains) {
         if(group.members == null) {
            continue;
         }

         Iterator iterator = group.members.iterator();
         while(iterator.hasNext()) {
            PathWalker member = (GameSprite)iterator.next();
            if(((SpriteState)GameCore.pathData.nodes.get(member.frame)).row != 2 && ball.distanceTo(member) <= 36.545456F) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Each ball gets a travel budget of 80 × timeScale per frame, spent in steps of at most one
    * radius. At timeScale 1 that is four steps of 18.27 plus one of 6.91, so a ball never jumps
    * past a unit between checks.
    */
   private void updateBalls() {
      for(int i = 0; i < balls.size(); i++) {
         PositionedSprite ball = (PositionedSprite)balls.get(i);
         float remaining = 80.0F * FrameTimer.timeScale;
         float step = Math.min(remaining, 18.272728F);

         ballLoop:
         while(step > 0.0F) {
            moveBall(ball, step, false);
            // Inside the field, |y| ≤ 240, the ball is checked for hits. Otherwise it falls
            // through to the off-screen handling below.
            if(!(ball.y > 240.0F) && !(ball.y < -240.0F)) {
               for(int j = 0; j < ProjectileManager.positions.size(); j++) {
                  // Entry j is hit when the point stored in velocities at j lies within 36.55 of
                  // the ball. Type 0 and type 1 add different scores, and every type removes both
                  // the ball and entry j.
                  if(((Point2D)ProjectileManager.velocities.get(j)).distanceToXY(ball.x, ball.y) <= 36.545456F) {
                     switch((Integer)ProjectileManager.types.get(j)) {
                     case 0:
                        SoundManager.playEffect("brulik.ogg");
                        GameStats.addScore(1, 3);
                        break;
                     case 1:
                        SoundManager.playEffect("brulik.ogg");
                        GameStats.addScore(1, 4);
                        GameCore.instance.showStats(GameStats.lastPoints, 0, 0, ball.x, ball.y);
                        break;
                     default:
                        break;
                     }

                     // Decrementing i makes the for-loop's i++ revisit the slot that the next ball
                     // slides into after the remove.
                     i--;
                     balls.remove(ball);
                     ParticlePool.spawn(2, 3, ((Point2D)ProjectileManager.velocities.get(j)).getX(), ((Point2D)ProjectileManager.velocities.get(j)).getY(), 36.545456F);
                     ModelCache.sceneRenderer.removeChild(ball.getModel());
                     ProjectileManager.removeAt(j);
                     break ballLoop;
                  }
               }

               // The budget is reduced before the unit checks, which still test the position just
               // reached.
               remaining -= step;
               step = Math.min(remaining, 18.272728F);

               for(UnitGroup group : (Vector<UnitGroup>)GameCore.waveManager.chains) {
                  if(group.members != null) {
                     Iterator iterator = group.members.iterator();
                     while(iterator.hasNext()) {
                        PathWalker member = (GameSprite)iterator.next();
                        // Units in row 2 and balls already destroyed are ignored; the hit distance
                        // is two radii, 36.55.
                        if(((SpriteState)GameCore.pathData.nodes.get(member.frame)).row != 2 && ball.distanceTo(member) <= 36.545456F && !ball.isDestroyed()) {
                           switch(ball.objectType) {
                           case 0:
                           case 5: {
                              // the ball sticks to the unit it hit
                              ball.speed = 0.0F;
                              // The unit takes over the ball. The ball leaves balls but its model
                              // stays in the scene. The unit becomes active if it has the defaultZ
                              // animation type or crossSign holds for its direction against the
                              // offset to the ball.
                              member.child = ball;
                              member.active = member.getAnimType() == PathWalker.defaultZ
                                    || crossSign(member.originY, -member.originX, member.x - ball.x, member.y - ball.y);
                              i--;
                              if(ball.objectType == 5) {
                                 SoundManager.playEffect("rainbow.ogg");
                              }

                              balls.remove(ball);
                              break;
                           }
                           case 1: {
                              // Bomb: every member of this group within 73.09, four radii, whose
                              // animation type is not defaultZ is destroyed and counted. The count
                              // feeds the bomb-kill progress and the score.
                              int destroyed = 0;
                              Iterator blastIterator = group.members.iterator();
                              while(blastIterator.hasNext()) {
                                 PathWalker other = (GameSprite)blastIterator.next();
                                 if(other.getAnimType() != PathWalker.defaultZ && ball.distanceTo(other) <= 73.09091F) {
                                    other.destroy();
                                    GameStats.addDamage(1);
                                    destroyed++;
                                 }
                              }

                              GameMain.instance.progressData.addBombKill(destroyed);
                              i--;
                              GameStats.updateCombo(true);
                              GameCore.pendingCountM++;
                              GameStats.addScore(destroyed, 0);
                              SoundManager.playEffect("bomb.ogg");
                              GameCore.instance.showStats(GameStats.lastPoints, 0, 0, ball.x, ball.y);
                              balls.remove(ball);
                              ModelCache.sceneRenderer.removeChild(ball.getModel());
                              break;
                           }
                           case 17:
                              // the colour fenix burns every unit of the colour it hits
                              i--;
                              GameStats.updateCombo(true);
                              // removeTiles is given the struck unit's animation type, and its
                              // return value is used as the score.
                              GameStats.addScore(BonusEffects.removeTiles(member.getAnimType()), 0);
                              SoundManager.playEffect("fenix_tr.ogg");
                              GameCore.instance.showStats(GameStats.lastPoints, 0, 0, ball.x, ball.y);
                              balls.remove(ball);
                              ModelCache.sceneRenderer.removeChild(ball.getModel());
                              break;
                           case 3: {
                              Iterator blastIterator = group.members.iterator();
                              while(blastIterator.hasNext()) {
                                 PathWalker other = (GameSprite)blastIterator.next();
                                 // This ball type passes through units, destroying each
                                 // non-defaultZ member within 73.09. hitCount counts the kills,
                                 // and trail records where the last one was.
                                 if(other.getAnimType() != PathWalker.defaultZ && ball.distanceTo(other) <= 73.09091F) {
                                    other.destroy();
                                    GameStats.addDamage(1);
                                    ball.hitCount++;
                                    if(ball.trail == null) {
                                       ball.trail = new GameSprite();
                                    }

                                    ball.trail.x = other.x;
                                    ball.trail.y = other.y;
                                 }
                              }

                              // At five or more kills the ball is scored at trail and removed. The
                              // break then leaves the switch, which reaches the ballLoop exit
                              // below.
                              if(ball.hitCount >= 5) {
                                 i--;
                                 GameStats.addScore(ball.hitCount, 0);
                                 SoundManager.playEffect("dbomb.ogg");
                                 GameCore.instance.showStats(GameStats.lastPoints, 0, 0, ball.trail.x, ball.trail.y);
                                 balls.remove(ball);
                                 ModelCache.sceneRenderer.removeChild(ball.getModel());
                                 break;
                              }
                              // Fewer than five kills: the member scan goes on and the ball keeps
                              // flying.
                              continue;
                           }
                           // Any other objectType, type 4 included, passes units untouched.
                           default:
                              continue;
                           }

                           // Reached only from cases 0, 5, 1 and 17, where the ball has already been
                           // removed.
                           break ballLoop;
                        }
                     }

                     // a splitting ball bursts into four diagonal balls after a while
                     if(ball.objectType == 4 && ball.speed >= 240.0F) {
                        // The four children are type-3 balls on the unit diagonals (0.7071 ≈
                        // 1/√2), placed at the parent's position. Since they are appended to
                        // balls, the outer loop still moves them in this same frame.
                        PositionedSprite split1 = new PositionedSprite(ball.getAnimType(), 3, 0.7071F, 0.7071F, ball.x, ball.y);
                        ModelCache.sceneRenderer.addChild(split1.getModel());
                        balls.add(split1);
                        PositionedSprite split2 = new PositionedSprite(ball.getAnimType(), 3, 0.7071F, -0.7071F, ball.x, ball.y);
                        ModelCache.sceneRenderer.addChild(split2.getModel());
                        balls.add(split2);
                        PositionedSprite split3 = new PositionedSprite(ball.getAnimType(), 3, -0.7071F, 0.7071F, ball.x, ball.y);
                        ModelCache.sceneRenderer.addChild(split3.getModel());
                        balls.add(split3);
                        PositionedSprite split4 = new PositionedSprite(ball.getAnimType(), 3, -0.7071F, -0.7071F, ball.x, ball.y);
                        ModelCache.sceneRenderer.addChild(split4.getModel());
                        balls.add(split4);
                        i--;
                        balls.remove(ball);
                        ModelCache.sceneRenderer.removeChild(ball.getModel());
                        break ballLoop;
                     }
                  }
               }

               // Moves on to the next sub-step while budget remains.
               continue;
            }

            // the ball left the screen
            i--;
            // The ball crossed y = ±240. It is removed, its model is taken out of the scene and
            // the off-screen sound plays.
            balls.remove(ball);
            ModelCache.sceneRenderer.removeChild(ball.getModel());
            SoundManager.playEffect("out_screen.ogg");
            // A missed plain ball breaks the combo and zeroes both pending counters. A type-3 ball
            // that had already destroyed units is scored at the last position recorded in trail.
            if(ball.objectType == 0) {
               GameStats.updateCombo(false);
               GameCore.pendingCountM = 0;
               GameCore.pendingCountN = 0;
               GameMain.instance.progressData.setMuted(false);
            } else if(ball.objectType == 3 && ball.hitCount != 0) {
               GameStats.addScore(ball.hitCount, 0);
               GameCore.instance.showStats(GameStats.lastPoints, 0, 0, ball.trail.x, ball.trail.y);
            }
            // Ends the sub-step loop once the ball is gone.
            break;
         }
      }
   }

   private void updateLauncher() {
      GameCore.instance.handleInput();
      // The aim direction uses the negated arm offset as x and the arm angle as y.
      this.dirX = -this.launcher.getArmOffset();
      this.dirY = this.launcher.getArmAngle();
      this.gravity = this.launcher.getPosition();
      if(TouchState.released) {
         // A release is consumed whether or not a shot follows.
         TouchState.released = false;
         // A shot needs the cooldown to be clear and the release point to be above 72 -
         // Config.launchOffset.
         if(this.timeToNextShot == -1L && TouchState.touchEnd.getY() > 72.0F - Config.launchOffset) {
            SoundManager.playEffect("shot.ogg");
            GameStats.incrementPauseCount();
            TouchState.released = false;
            // Every new ball is first pushed 34 units along its direction so it starts clear of
            // the launcher. Bonus type 2 fires a spread of three type-3 balls, and any other bonus
            // type fires one ball of that type.
            if(this.launcher.getBonusType() != 2) {
               PositionedSprite ball = new PositionedSprite(this.launcher.getCurrentColor(), this.launcher.getBonusType(), this.dirX, this.dirY, this.gravity);
               ModelCache.sceneRenderer.addChild(ball.getModel());
               this.balls.add(ball);
               this.moveBall(ball, 34.0D, false);
            } else {
               // spread shot: the aimed ball plus two turned 10 degrees to either side
               PositionedSprite ball = new PositionedSprite(this.launcher.getCurrentColor(), 3, this.dirX, this.dirY, this.gravity);
               ModelCache.sceneRenderer.addChild(ball.getModel());
               this.moveBall(ball, 34.0D, false);
               this.balls.add(ball);
               // The side balls rotate the aim by ±10° (cos = 0.9848, sin = 0.1736). For an aim of
               // (0, 1) this first one comes out at (0.174, 0.985).
               float leftX = this.dirX * 0.9848077F + this.dirY * 0.17364818F;
               float leftY = this.dirY * 0.9848077F - this.dirX * 0.17364818F;
               PositionedSprite leftBall = new PositionedSprite(this.launcher.getCurrentColor(), 3, leftX, leftY, this.gravity);
               ModelCache.sceneRenderer.addChild(leftBall.getModel());
               this.balls.add(leftBall);
               this.moveBall(leftBall, 34.0D, false);
               float rightX = this.dirX * 0.9848077F - this.dirY * 0.17364818F;
               float rightY = this.dirY * 0.9848077F + this.dirX * 0.17364818F;
               PositionedSprite rightBall = new PositionedSprite(this.launcher.getCurrentColor(), 3, rightX, rightY, this.gravity);
               ModelCache.sceneRenderer.addChild(rightBall.getModel());
               this.moveBall(rightBall, 34.0D, false);
               this.balls.add(rightBall);
            }

            // Reloads the launcher: a new weighted colour, bonus reset to 0, then swapBonus. The
            // colour is re-picked once if ColorPicker reports its slot unset.
            this.launcher.setCurrentColor(ColorPicker.pickWeightedColor());
            this.launcher.setBonusType(0);
            this.launcher.setRotation(this.launcher.getCurrentColor(), 0, 0);
            this.launcher.swapBonus();
            if(!ColorPicker.isColorSlotSet(this.launcher.getCurrentColor())) {
               int color = ColorPicker.pickWeightedColor();
               this.launcher.setCurrentColor(color);
               this.launcher.setRotation(color, 0, 0);
            }

            // Blocks further shots and hides the arrow for 250 game-time units. update() clears
            // the block once that time has passed.
            this.timeToNextShot = FrameTimer.getGameTime() + 250L;
            this.launcher.getArrow().setVisible(false);
         }
      }

      // replace colours that are no longer available
      for(int i = 0; i < this.launcher.colors.length; i++) {
         // Any queued colour whose slot is no longer set is replaced with a weighted pick, and its
         // model cell is updated when a model exists.
         if(!ColorPicker.isColorSlotSet(this.launcher.colors[i])) {
            int color = ColorPicker.pickWeightedColor();
            this.launcher.colors[i] = color;
            if(this.launcher.ballModels[i] != null) {
               this.launcher.ballModels[i].setCell(color, 0, 0);
            }
         }
      }

      // The same check is applied to nextColor, and bodyTransform is updated if present.
      if(!ColorPicker.isColorSlotSet(this.launcher.nextColor)) {
         int color = ColorPicker.pickWeightedColor();
         this.launcher.nextColor = color;
         if(this.launcher.bodyTransform != null) {
            this.launcher.bodyTransform.setCell(color, 0, 0);
         }
      }
   }

   public void render() {
      int steps = 0;
      if(BonusEffects.isAimLineShowing()) {
         ModelCache.aimDots.clearBubbles();
         // trace the aim line with a dummy ball until it leaves the field or reaches a unit
         PositionedSprite preview = new PositionedSprite(0, 0, this.dirX, this.dirY, this.gravity);
         // The preview ball is never added to the scene. It advances one diameter (36.55) per dot
         // with sounds muted and can bounce and follow path points. It stops at y ≥ 240, on a
         // unit, or after 200 dots, which are indexed from 0.
         while(preview.y < 240.0F && !this.collidesWithAny(preview) && steps < 200) {
            steps++;
            this.moveBall(preview, 36.54545593261719D, true);
            float x = preview.x;
            float y = preview.y;
            ModelCache.aimDots.placeBubble(x, y, steps - 1, this.launcher.getCurrentColor());
         }
      }

      // Every live ball is passed to MotionUpdater.updateEnemy.
      for(PositionedSprite ball : (Vector<PositionedSprite>)this.balls) {
         MotionUpdater.updateEnemy((PathWalker)ball);
      }
   }

   public void update() {
      ProjectileManager.updateAll();
      this.activeState = BonusEffects.isAimLineShowing();
      // Once the cooldown time is passed it resets to -1 and the arrow is shown again.
      if(this.timeToNextShot != -1L && FrameTimer.getGameTime() > this.timeToNextShot) {
         this.timeToNextShot = -1L;
         this.launcher.getArrow().setVisible(true);
      }

      // The launcher runs before the balls, so a ball fired this frame also spends its full travel
      // budget in this same update.
      this.updateLauncher();
      this.updateBalls();
   }

   /**
    * Destroys every ball, empties the list and clears the aim dots.
    */
   public void clear() {
      for(int i = 0; i < this.balls.size(); ++i) {
         ((PathWalker)this.balls.elementAt(i)).destroy();
      }

      this.balls.removeAllElements();
      ModelCache.aimDots.clearBubbles();
   }
}
