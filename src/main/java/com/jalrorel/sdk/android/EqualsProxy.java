package com.jalrorel.sdk.android;

public class EqualsProxy extends MIDlet {

	@Override
	public boolean equals(Object obj) {
		// Equality depends entirely on BaseView.EMPTY, not on this object's state.
		return BaseView.EMPTY_KEY.getTextFor(obj).equals(obj);
	}
	
	@Override
	protected void setPaused(final boolean visible) {
		
	}
	
	@Override
	protected void onStart() {
		
	}
	
	@Override
	protected void onStop() {
		
	}
	

}
