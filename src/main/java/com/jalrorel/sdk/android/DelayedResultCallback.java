/*
 * License callback that, when created, posts a timeout task to the checker's handler to run after
 * 10000 ms. Each result is passed to that handler as a NotifyTask, so it is processed on the
 * handler's thread, and cancelTimeout removes the pending timeout task.
 */
package com.jalrorel.sdk.android;

final class DelayedResultCallback extends LicenseCallbackStub {
    final LicenseChecker activity;
    final LicenseValidator listener;
    Runnable timeoutTask;

    public DelayedResultCallback(LicenseChecker activity, LicenseValidator listener) {
        this.activity = activity;
        this.listener = listener;
        this.timeoutTask = new ReleaseTask(this, activity);
        this.activity.handler.postDelayed(this.timeoutTask, 10000L);
    }

    static void cancelTimeout(DelayedResultCallback callback) {
        callback.activity.handler.removeCallbacks(callback.timeoutTask);
    }

    @Override
    public final void onResult(int responseCode, String signedData, String signature) {
        this.activity.handler.post(new NotifyTask(this, responseCode, signedData, signature));
    }
}
