package com.jalrorel.sdk.android;

/**
 * OK action of an InputDialog.
 */
final class SubmitAction implements Command
{

	SubmitAction(InputDialog dialog, int i, InputDialog targetDialog, Option options[])
	{
		this.owner = dialog;
		index = i;
		target = targetDialog;
		items = options;
	}

	@Override
	public final boolean execute()
	{
		TextLineCollector collector = new TextLineCollector(owner, index);
		target.accept(collector);
		// Only when every field is complete are the values copied into the options, in order, sent
		// as event 5, and the dialog dismissed. Lines must not outnumber options.
		if (collector.allComplete)
		{
			InputDialog dialog = owner;
            Option[] options = items;
            String lines[] = collector.lines;
			for (int l = 0; l < lines.length; l++)
			{
                options[l].value = lines[l];
			}
            DialogEvents.submit(5, items);
			DialogManager.instance.dismiss(target);
        } else {
            String[] s = null;
            // Otherwise a message appears only when firstKey is non-empty, with lastValue as its
            // first argument.
            if (!OwnerPainter.isEmpty(collector.firstKey)) {
                s = new String[]{
                        collector.lastValue, collector.firstKey
                };
            }
            if (s != null) {
                DialogEvents.showMessage(s[0], s[1]);
            }
		}
		return true;
	}

	@Override
	public final boolean isDone()
	{
		// Never done, so the button can be pressed again.
		return false;
	}

	private InputDialog owner;
	private int index;
	private InputDialog target;
	private Option items[];
}
