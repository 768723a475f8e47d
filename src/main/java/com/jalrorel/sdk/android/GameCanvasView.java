/*
 * Surface view that draws one frame per setEventHandler call. The frame is drawn only when the
 * surface is ready, a handler is given and the app is not paused. It locks the canvas, clips and
 * translates it to the view's area, and passes it to the handler's render through the shared
 * CanvasGraphics.
 */
package com.jalrorel.sdk.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.view.SurfaceHolder;

public class GameCanvasView extends BaseSurfaceView {

	private CanvasGraphics renderContext = null;

	public GameCanvasView(Context context) {
		super(context);
		long startTime = System.currentTimeMillis();
		holder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);

		renderContext = new CanvasGraphics();
	}

	@Override
	protected void onSurfaceReady() {
		getViewSize();
	}

	@Override
	public void setEventHandler(InputScreen handler) {
		if (isReady() && handler != null && !AppCtrl.bStatePause) {
			Canvas canvas = null;
			try {
				synchronized (holder) {
					canvas = holder.lockCanvas();
					if (canvas == null) {
						return;
					}

					canvas.save(0x1f);
					// REPLACE discards any earlier clip; the box is the view size shifted by baseX
					// and baseY.
					canvas.clipRect(0 + baseX, 0 + baseY, viewWidth + baseX, viewHeight + baseY, Region.Op.REPLACE);
					canvas.translate(renderContext.translateX + baseX, renderContext.translateY + baseY);

					renderContext.canvas = canvas;

					handler.render(renderContext);

					canvas.restore();
				}
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

}
