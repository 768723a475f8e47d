/*
 * Runnable that hands one result, given as slot, key and value, to a DelayedResultCallback's
 * listener: it cancels the callback's timeout, calls onResult with the activity's context, then
 * passes the activity and listener to LicenseChecker.finish.
 */
package com.jalrorel.sdk.android;

final class NotifyTask implements Runnable
{
    private DelayedResultCallback holder;
    private int slot;
    private String key;
    private String value;

    NotifyTask(DelayedResultCallback callback, int slot, String key, String value)
    {
        holder = callback;
        this.slot = slot;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run()
    {
        // Delivers only while the callback is still registered
        if (holder.activity.pendingCallbacks.contains(holder.listener))
        {
            DelayedResultCallback.cancelTimeout(holder);
            holder.listener.onResult(holder.activity.context, slot, key, value);
            LicenseChecker.finish(holder.activity, holder.listener);
        }
    }
}
