/*
 * Base for components that hold a name, a checksum, a controller, a size and an active flag.
 * setActive calls onActivate or onDeactivate only when the flag actually changes. A static pair of
 * values, sharedLock and currentShared, is read and replaced through exchangeShared, which
 * getSharedValue calls before returning sharedLock.
 */
package com.jalrorel.sdk.android;

public abstract class BaseComponent
{
	private static Object sharedLock = null;

	public static Object currentShared = null;
	protected String name = null;
	protected NamedChecksum checksum = null;
	protected CommandListener controller = null;
	protected int width = 0;
	protected int height = 0;
	protected boolean active = false;

	protected void setSize( int w, int h ) {
		width = w;
		height = h;
	}

	public void setEventSink( GameCommand choice ) {
		if ( choice == null ) {
			throw new NullPointerException();
		}
	}

	public void setController( CommandListener choice ) {
		controller = choice;
	}

	public void handleError( Exception e ) {
		e.printStackTrace();
	}

	/**
	 * Calling this again with the current value does nothing, so each hook runs once per real
	 * transition.
	 */
	protected void setActive( boolean active ) {
		if ( active != this.active ) {
			this.active = active;

			if ( this.active ) {
				onActivate();
			} else {
				onDeactivate();
			}
		}
	}

	public Object getSharedValue( Object shared ) {
		exchangeShared( shared );
		return sharedLock;
	}

	public void onEvent( GameCommand choice ) {
	}

	public void setName( String n ) {
		name = n;
	}
	
	/**
	 * If shared equals currentShared, the stored sharedLock is returned unchanged. Otherwise
	 * shared becomes the new sharedLock, and the method returns currentShared, or the newly stored
	 * value when currentShared is null.
	 */
	public Object exchangeShared( Object shared ) {
		Object result;

		if ( shared == currentShared ) {
			result = sharedLock;
		} else {
			sharedLock = shared;
			result = currentShared;
			if ( result == null ) {
				result = sharedLock;
			}
		}

		return result;
	}

	protected void onActivate() {
	}

	protected void onDeactivate() {

	}
}
