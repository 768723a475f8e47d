/*
 * Reads the style and ad list from the activity held by a LayoutThread and passes them to the
 * matching display method on BoutiqueActivity.
 */
package com.torberen.ad;

class LayoutRunnable implements Runnable {
    final LayoutThread choice;

    LayoutRunnable(LayoutThread choice) {
        this.choice = choice;
    }

    public void run() {
        // Shows the ads in the layout selected by the activity's style
        switch (this.choice.activity.style) {
            case 1 :
                BoutiqueActivity.showGrid(this.choice.activity, this.choice.activity.ads);
                break;
            case 2 :
                BoutiqueActivity.showList(this.choice.activity, this.choice.activity.ads);
                break;
            case 3 :
                this.choice.activity.showRankedList(this.choice.activity.ads);
                break;
            // Any style other than 1, 2 or 3 falls back to the same grid as style 1.
            default :
                BoutiqueActivity.showGrid(this.choice.activity, this.choice.activity.ads);
        }
    }
}
