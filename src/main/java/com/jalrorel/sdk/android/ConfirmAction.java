package com.jalrorel.sdk.android;

final class ConfirmAction implements Command
{

	ConfirmAction(OptionList optionList, int i, OptionList nextList)
	{
		this.owner = optionList;
		index = i;
		next = nextList;
	}

	@Override
	public final boolean execute()
	{
		// Runs a CountingVisitor for owner and index over next. execute always returns true, and
		// isDone is never true.
		CountingVisitor collector = new CountingVisitor(owner, index);
		next.accept(collector);
		return true;
	}

	@Override
	public final boolean isDone()
	{
		return false;
	}

	private OptionList owner;
	private int index;
	private OptionList next;
}
