/*
 * A SurfaceView base that forwards key and touch events to the current InputScreen from
 * AppResources. It also translates platform key codes through a fixed table and an optional
 * override table. The view counts as ready only once a size has been accepted and the surface
 * exists. onSizeChanged filters sizes by the expected orientation. onSizeUpdated then stores the
 * size plus the static offsets under lock, pushes it to the current screen, calls the subclass's
 * onSurfaceReady and attaches the screen.
 */
package com.jalrorel.sdk.android;

import android.content.Context;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class BaseSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	protected boolean awaitingOrientation = true;

	public static int baseX = 0;
	public static int baseY = 0;
	public static int offsetX = 0;
	public static int offsetY = 0;
	
	/**
	 * Each row pairs a lookup value with a result, matched on the first column.
	 */
	protected static volatile int[][] keyMapOverride = null;
	private static final int[][] defaultKeyMap = { { 7, 48 }, { 8, 49 }, { 9, 50 }, { 10, 51 }, { 11, 52 }, { 12, 53 }, { 13, 54 }, { 14, 55 }, { 15, 56 }, { 16, 57 }, { 17, 42 }, { 18, 35 }, { 19, 19 }, { 20, 20 }, { 21, 21 }, { 22, 22 }, { 23, 23 }, { 4, 1048560 }, { 82, 1048561 }, { 29, 1048562 }, { 30, 1048563 }, { 52, 1048564 }, { 53, 1048565 } };
	
	private boolean sizeInitialized = false;
	private boolean surfaceReady = false;
	protected final Object lock = new Object();
	protected int viewWidth = 0;
	protected int viewHeight = 0;
	protected final Paint paint = new Paint();
	private InputScreen keyDispatcher = null;
	private InputScreen touchDispatcher = null;
	public SurfaceHolder holder;
	
	/**
	 * keyCode is looked up in defaultKeyMap, giving 0 when absent. If an override table is set, it
	 * is searched with the mapped value, or with the raw keyCode when the code is unmapped, and
	 * its first match is returned. Otherwise the mapped value is returned. For example, with no
	 * override, keyCode 7 gives 48 and an unlisted code gives 0.
	 */
	public static final int mapKeyCode( int keyCode ) {
		int keyIndex = 0;
		
		for ( int i = 0; i < defaultKeyMap.length; ++i ) {
			if ( defaultKeyMap[i][0] == keyCode ) {
				keyIndex = defaultKeyMap[i][1];
				break;
			}
		}
		
		if ( keyMapOverride != null ) {
			int idx = keyIndex != 0 ? keyIndex : keyCode;
			
			for ( int j = 0; j < keyMapOverride.length; ++j ) {
				if ( keyMapOverride[j][0] == idx ) {
					return keyMapOverride[j][1];
				}
			}
		}
		
		return keyIndex;
	}
	
	public BaseSurfaceView( Context context ) {
		super( context );
		this.sizeInitialized = false;
		this.setFocusable( true );
		this.setFocusableInTouchMode( true );
		this.holder = this.getHolder();
		this.holder.addCallback( this );
	}

	protected abstract void onSurfaceReady();

	public void onSizeUpdated( int width, int height ) {
		synchronized ( lock ) {
			// A negative argument means the view's current width or height is used instead.
			int w = width < 0 ? this.getWidth() : width;
			viewWidth = BaseSurfaceView.offsetX + w;
			int h = height < 0 ? this.getHeight() : height;
			viewHeight = BaseSurfaceView.offsetY + h;
		}

		// The screen receives the sizes just stored, read after the lock is released.
		InputScreen screen = AppResources.getCurrent();

		if ( screen != null ) {
			screen.viewWidth = viewWidth;
			screen.viewHeight = viewHeight;
			screen.onSizeUpdated( viewWidth, viewHeight );
		}

		onSurfaceReady();
		invalidateCore();
	}

	public abstract void setEventHandler( InputScreen scr );

	public boolean isReady() {
		return sizeInitialized && surfaceReady;
	}

	/**
	 * Any exception from attach is swallowed, so a failing screen doesn't abort size or focus
	 * handling.
	 */
	protected void invalidateCore() {
		try {
			InputScreen screen = AppResources.getCurrent();

			if ( screen != null ) {
				screen.attach();
			}
		} catch ( Exception e ) {
		}

	}

	/**
	 * isReady stays false until the next accepted onSizeChanged sets the flag again.
	 */
	public void pauseRendering() {
		this.sizeInitialized = false;
	}

	@Override
	public final boolean dispatchKeyEvent( KeyEvent event ) {
		boolean handled;

		// The current screen is looked up anew on every event. With no screen, the thread sleeps
		// 10 ms before falling back to default handling.
		if ( ( keyDispatcher = AppResources.getCurrent() ) != null ) {
			handled = keyDispatcher.handleKey( event );
		} else {
			SystemClock.sleep( 10L );
			handled = super.dispatchKeyEvent( event );
		}

		return handled;
	}

	@Override
	public final boolean dispatchTouchEvent( MotionEvent event ) {
		boolean handled;

		if ( ( touchDispatcher = AppResources.getCurrent() ) != null ) {
			handled = touchDispatcher.handleTouch( event );
		} else {
			SystemClock.sleep( 10L );
			handled = super.dispatchTouchEvent( event );
		}

		return handled;
	}

	/**
	 * A fresh array is built under the lock, so width and height always come from the same update.
	 */
	public int[] getViewSize() {
		synchronized ( lock ) {
			return new int[] { viewWidth, viewHeight };
		}
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
		// While waiting for the first size, sizes that don't match AppResources.orientation are
		// dropped (0 needs w>=h, 1 needs w<=h). Every accepted size marks the view as sized (again
		// after pauseRendering), and after the first, sizes are accepted whatever their shape.
		if ( awaitingOrientation && 
			( ( AppResources.orientation == 0 && w < h ) ||
			( AppResources.orientation == 1 && w > h ) ) ) {
			Log.d( "ROOT_MIDLVW", "skip wrong orientation" );
		} else {
			super.onSizeChanged( w, h, oldw, oldh );
			onSizeUpdated( w, h );

			if ( awaitingOrientation ) {
				awaitingOrientation = false;
			}
			sizeInitialized = true;
		}
	}

	@Override
	public void onWindowFocusChanged( boolean focused ) {
		super.onWindowFocusChanged( focused );
		InputScreen screen = AppResources.getCurrent();

		if ( screen != null ) {
			screen.onWindowFocus( focused );
		}

		invalidateCore();
	}

	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int w, int h ) {
	}

	@Override
	public void surfaceCreated( SurfaceHolder holder ) {
		// isReady needs this flag as well as an accepted size.
		this.surfaceReady = true;
	}

	@Override
	public void surfaceDestroyed( SurfaceHolder holder ) {
		this.surfaceReady = false;
	}
}
