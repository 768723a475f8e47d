/*
 * Holds the position, grid cell and animation state of one game object and mirrors changes onto
 * its RotatingSprite model. The position setters push x and y to the model at once. setFrame,
 * setRow and setIndex cache their last values and call the model only when a value changes.
 * tryAdvance steps the frame index by game time. destroy marks the object and, when
 * ModelCache.sceneRenderer exists, detaches its model and child.
 */
package com.jalrorel.sdk.android;

public class PathWalker {

   public long lastTick = 0L;
   public boolean active;
   public int objectType;
   public int state = -1;
   protected RotatingSprite model;
   protected float size;
   public float x;
   public float y;
   public float originX;
   public float originY;
   public int gridX = 0;
   public int gridY = 0;
   public int gridZ = 0;
   public long nextMoveTime;
   /**
    * col, row and index start at -1, so the first setFrame always reaches the model and
    * tryAdvance's first step moves index to 0.
    */
   private int col = -1;
   private int row = -1;
   private int index = -1;
   private float angle = 0.0F;
   protected int animType;
   public float speed = 0.0F;
   public float scale = 0.0F;
   private boolean destroyed = false;
   public boolean hidden = false;
   public int frame = 0;
   public GameSprite child = null;
   public static int defaultZ = 8;
   public boolean paused = false;
   /**
    * Shared by every walker; markDestroyed sets it and nothing in this class clears it.
    */
   public static boolean anyChanged = false;
   protected float minOffset = 0.0F;
   /**
    * setSize replaces both offsets with a range centred on zero, so size 10 gives -5 to 5.
    */
   protected float maxOffset = Config.defaultMaxOffset;


   public PathWalker(int id) {
      this.model = new RotatingSprite(id);
      // The first animation step can happen once game time reaches 100.
      this.nextMoveTime = 100L;
   }

   public float getDepth() {
      return 0.0F;
   }

   public float distanceTo(PathWalker other) {
      float dx2 = (this.x - other.x) * (this.x - other.x);
      float dy2 = (this.y - other.y) * (this.y - other.y);
      // Euclidean distance: (0,0) to (3,4) gives 5.
      return (float)Math.sqrt((double)(dx2 + dy2));
   }

   public void onHit(float amount, Point2D from, Point2D to) {}

   public void setMoveDelay(long time) {
      this.nextMoveTime = time;
   }

   public void setScale(float value) {
      this.model.setSin(value);
   }

   public void setPosition(float x, float y) {
      this.x = x;
      this.y = y;
      this.model.setPosition(this.x, this.y);
   }

   public void update() {}

   public void setSize(float size) {
      this.size = size;
      this.minOffset = -this.size / 2.0F;
      this.maxOffset = this.size / 2.0F;
   }

   public void translate(float dx, float dy) {
      this.x += dx;
      this.y += dy;
      this.model.setPosition(this.x, this.y);
   }

   public void setFrame(int col, int row, int index) {
      if(this.col != col || this.row != row || this.index != index) {
         this.col = col;
         this.row = row;
         this.index = index;
         this.model.setCell(col, row, index);
      }

   }

   public void markDestroyed(boolean destroyed) {
      this.destroyed = destroyed;
      anyChanged = true;
   }

   public void setAngle(float angle) {
      this.angle = angle;
   }

   public void setAnimType(int animType) {
      this.animType = animType;
   }

   public void destroy() {
      this.markDestroyed(true);
      // Without a renderer the object is still marked destroyed, but its model and child stay
      // attached.
      if(ModelCache.sceneRenderer != null) {
         if(this.model != null) {
            ModelCache.sceneRenderer.removeChild(this.model);
         }

         if(this.child != null) {
            this.child.destroy();
            this.child = null;
         }
      }

   }

   public void setRow(int row) {
      if(this.row != row) {
         this.row = row;
         this.model.setRow(row);
      }

   }

   public void unregister() {
      // Detaches the model without marking the object destroyed.
      ModelCache.sceneRenderer.removeChild(this.model);
   }

   public void setIndex(int index) {
      if(this.index != index) {
         this.index = index;
         this.model.setColumn(index);
      }

   }

   public int getRow() {
      return this.row;
   }

   public int getIndex() {
      return this.index;
   }

   public int getCol() {
      return this.col;
   }

   public int getAnimType() {
      return this.animType;
   }

   // advances the animation every 100 ms; true when a non-looping animation wraps around
   public boolean tryAdvance() {
      boolean finished = false;
      long now = FrameTimer.getGameTime();
      if(now >= this.nextMoveTime) {
         int frameCount = FrameData.getFrameCount(this.col, this.row);
         int next = this.index + 1;
         // Animation type 22 and row 3 loop with modulo and never report finishing. Otherwise,
         // with 4 frames and index 3, next is 4, so index resets to 0 and true is returned.
         if(this.animType != 22 && this.row != 3) {
            if(next == frameCount) {
               finished = true;
               this.setIndex(0);
            } else {
               this.setIndex(next);
            }
         } else {
            this.setIndex(next % frameCount);
         }

         // The next step is timed from the current time, not from the missed deadline, so late
         // frames do not add up.
         this.nextMoveTime = now + 100L;
      }

      return finished;
   }

   public float getWidth() {
      // Width and getMinX both report the model's getCos value, and height and getMinY report
      // getSin.
      return this.getMinX();
   }

   public float getHeight() {
      return this.getMinY();
   }

   public float getMinX() {
      return this.model.getCos();
   }

   public float getMinY() {
      return this.model.getSin();
   }

   public float getAngle() {
      return this.angle;
   }

   public RotatingSprite getModel() {
      return this.model;
   }

   public boolean isDestroyed() {
      return this.destroyed;
   }
}
