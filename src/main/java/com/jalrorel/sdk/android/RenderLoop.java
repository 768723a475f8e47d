/*
 * Runs on its own thread: it initialises GL on the view's holder, then waits on its own monitor
 * until frameRequested is set. It draws one frame through the current eventHandler, then sets
 * frameDone and notifies lock, so requesting a frame uses this object and waiting for it uses
 * lock.
 */
package com.jalrorel.sdk.android;

/**
 * The GL thread of GameGlView: sets up EGL on the view's surface, then draws the event
 * handler's screen each time a frame is asked for.
 */
class RenderLoop implements Runnable {
	final Object lock = new Object();
	volatile boolean running = true;
	volatile boolean frameRequested = false;
	volatile boolean frameDone = false;
	InputScreen eventHandler;
	private final GameGlView view;

	RenderLoop(GameGlView view) {
		this.view = view;
	}

	public void run() {
		running = true;
		int[] size = view.getViewSize();
		GlGraphics.init(view.holder, size[0], size[1]);
		while (true) {
			InputScreen handler;
			synchronized (this) {
				while (running && !frameRequested) {
					try {
						wait();
					} catch (InterruptedException e) {
						running = false;
					}
				}
				handler = eventHandler;
			}
			if (!running) {
				break;
			}
			// After a lost context, EGL is torn down and rebuilt at the view's current size before
			// drawing.
			if (GlGraphics.contextLost) {
				GlGraphics.contextLost = false;
				GlGraphics.destroyEgl();
				size = view.getViewSize();
				GlGraphics.init(view.holder, size[0], size[1]);
			}
			GlGraphics.clearFrame();
			GlGraphics.beginFrame();
			handler.render(view.gameState);
			GlGraphics.endFrame();
			GlGraphics.swapBuffers();
			synchronized (lock) {
				frameRequested = false;
				frameDone = true;
				lock.notifyAll();
			}
		}
		// frameDone is also set on exit, so a thread waiting on lock is released when the loop
		// stops.
		GlGraphics.destroyEgl();
		synchronized (lock) {
			frameDone = true;
			lock.notifyAll();
		}
	}
}
