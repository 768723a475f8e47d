/*
 * Hosts a render thread that runs a RenderLoop against this surface and hands it one frame's event
 * handler at a time. surfaceCreated starts the thread once; later surface creations and every
 * surface change only set GlGraphics.contextLost. setEventHandler and pauseRendering coordinate
 * with the loop through its monitor and its lock object, using the frameRequested, frameDone and
 * running flags.
 */
package com.jalrorel.sdk.android;

import android.content.Context;
import android.view.SurfaceHolder;

public class GameGlView extends BaseSurfaceView {
   private final RenderLoop renderLoop = new RenderLoop(this);
   private Thread renderThread = null;
   GlGraphics gameState = null;

   @Override
   protected void onSurfaceReady() {
   }

   public GameGlView(Context context) {
      super(context);
      this.holder.setType(2);
      this.gameState = new GlGraphics();
   }

   @Override
   public void setEventHandler(InputScreen handler) {
      // Without a ready surface, a handler, or while paused, the call sleeps 30 ms and returns
      // without touching the loop.
      if(this.isReady() && handler != null && !AppCtrl.bStatePause) {
         SurfaceHolder surfaceHolder = this.holder;
         synchronized(surfaceHolder) {
            synchronized(this.renderLoop.lock) {
               // If a previous frame is still requested, waits once on lock before replacing the
               // handler.
               if(this.renderLoop.frameRequested) {
                  try {
                     this.renderLoop.lock.wait();
                  } catch (Exception e) {
                  }
               }
            }

            // Handler and flags are set under the loop's own monitor, and notify wakes the render
            // thread to draw with them.
            synchronized(this.renderLoop) {
               this.renderLoop.eventHandler = handler;
               this.renderLoop.frameRequested = true;
               this.renderLoop.frameDone = false;
               this.renderLoop.notify();
            }

            synchronized(this.renderLoop.lock) {
               // The frameDone check skips the wait when the loop already finished the frame;
               // exceptions from wait are ignored.
               if(!this.renderLoop.frameDone) {
                  try {
                     this.renderLoop.lock.wait();
                  } catch (Exception e) {
                  }
               }

            }
         }
      } else {
         SdkUtils.sleep(30L);
      }
   }

   @Override
   public void pauseRendering() {
      // Clearing running and notifying lets the loop exit, join waits for the thread, and nulling
      // renderThread lets the next surfaceCreated start a fresh one.
      if(this.renderLoop != null) {
         synchronized(this.renderLoop) {
            this.renderLoop.frameRequested = false;
            this.renderLoop.running = false;
            this.renderLoop.notify();
         }

         try {
            this.renderThread.join();
         } catch (Exception e) {
         }

         this.renderThread = null;
      }

   }

   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      this.onSurfaceReady();
      // Every size or format change sets contextLost for GlGraphics.
      GlGraphics.contextLost = true;
   }

   @Override
   public void surfaceCreated(SurfaceHolder holder) {
      super.surfaceCreated(holder);
      this.onSurfaceReady();
      // An existing thread means rendering continues on the recreated surface, so only contextLost
      // is set; priority 10 is Thread.MAX_PRIORITY.
      if(this.renderThread == null) {
         this.renderThread = new Thread(this.renderLoop);
         this.renderThread.setPriority(10);
         this.renderThread.start();
      } else {
         GlGraphics.contextLost = true;
      }

   }
}
