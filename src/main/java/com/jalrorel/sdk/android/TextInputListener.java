/*
 * Connects an EditText and a button to their TextField. Every text change notifies the owner. A
 * click on the owner's submitButton, made while holding owner.lock, starts a SubmitTask and then
 * sleeps 10 ms.
 */
package com.jalrorel.sdk.android;

import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class TextInputListener implements TextWatcher, View.OnClickListener
{
	
	final TextField owner;
	
	TextInputListener(TextField registry)
	{
		owner = registry;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		// Every edit goes to the form's item-state listener.
		owner.notifyChange();
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	@Override
	public final void onClick(View view)
	{
		synchronized(owner.lock)
		{
			// Clicks on any other view still take the lock but do nothing.
			if(view == owner.submitButton)
			{
				new SubmitTask(this).execute((Object[]) null);
				SystemClock.sleep(10l);
			}
			return;
		}
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count)
	{
	}
}
