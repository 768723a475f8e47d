package com.jalrorel.sdk.android;

final class CancelAction implements Command
{

	CancelAction(InputDialog dialog, InputDialog targetDialog)
	{
		target = targetDialog;
	}

	@Override
	public final boolean execute()
	{
		DialogEvents.cancel(5);
		DialogManager.instance.dismiss(target);
		return true;
	}

	@Override
	public final boolean isDone()
	{
		// isDone runs the cancel itself, sending event 5 and dismissing on every call.
		return execute();
	}

	private InputDialog target;
}
