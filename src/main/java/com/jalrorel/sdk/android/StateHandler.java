/*
 * Forwards dialog and view callbacks to DialogManager's static fields: each callback reports a
 * message and then sets DialogManager.state to the shown, event or hidden value. onEvent appends
 * the event's ordinal, or null when no event is given. onSaved stores the saved key and value
 * before reporting as shown. onQuery appends the store status, and if getStatus throws, it reports
 * the hidden message alone.
 */
package com.jalrorel.sdk.android;

final class StateHandler implements DialogCallbacks, ViewCallbacks
{
    protected StateHandler()
    {
    }

    @Override
    public final void onShow()
    {
        DialogManager.prepare();
        DialogManager.report(DialogManager.shownMessage);
        DialogManager.state = DialogManager.stateShown;
    }

    @Override
    public final void onEvent(DialogResult event)
    {
        DialogManager.report((new StringBuilder()).append(DialogManager.eventMessage).append(event != null ? Integer.valueOf(event.ordinal()) : event).toString());
        DialogManager.state = DialogManager.stateEvent;
    }

    @Override
    public final void onHide()
    {
        DialogManager.report(DialogManager.hiddenMessage);
        DialogManager.state = DialogManager.stateHidden;
    }

    @Override
    public final void onSaved()
    {
        // new String makes the map hold its own copies of the key and value.
        DialogManager.values.put(new String(DialogManager.savedKey), new String(DialogManager.savedValue));
        DialogManager.report(DialogManager.shownMessage);
        DialogManager.state = DialogManager.stateShown;
    }

    @Override
    public final void onQuery()
    {
        String message = DialogManager.hiddenMessage;
        try
        {
            message = (new StringBuilder()).append(message).append(DialogManager.store.getStatus()).toString();
        }
        catch (Exception exception)
        {
        }
        DialogManager.report(message);
        DialogManager.state = DialogManager.stateHidden;
    }
}
