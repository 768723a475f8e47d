package com.jalrorel.sdk.android;

import android.os.AsyncTask;

/** Submits a text field off the UI thread: its item command fires, as a click on the item fires it. */
final class SubmitTask extends AsyncTask
{
	private final TextInputListener listener;

	SubmitTask(TextInputListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		new ButtonClickListener(listener.owner, listener.owner).onClick(listener.owner.submitButton);
		return null;
	}
}
