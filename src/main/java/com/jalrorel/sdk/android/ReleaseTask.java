/*
 * Runnable that unregisters the held callback's listener from its activity and then calls
 * LicenseChecker.finish with both.
 */
package com.jalrorel.sdk.android;

final class ReleaseTask implements Runnable
{
    private DelayedResultCallback holder;

    ReleaseTask(DelayedResultCallback callback, LicenseChecker owner)
    {
        holder = callback;
    }

    @Override
    public final void run()
    {
        holder.activity.unregister(holder.listener);
        LicenseChecker.finish(holder.activity, holder.listener);
    }
}
