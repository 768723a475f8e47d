/*
 * Runs scanInstalled over the adapter's items first, then redraws the adapter.
 */
package com.torberen.ad;

class AdapterRunnable implements Runnable {
    final AdAdapter adapter;

    AdapterRunnable(AdAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        this.adapter.scanInstalled(this.adapter.items);
        this.adapter.notifyDataSetChanged();
    }
}
