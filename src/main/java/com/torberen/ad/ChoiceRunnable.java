package com.torberen.ad;

class ChoiceRunnable implements Runnable {
    final EmptyChoice choice;

    ChoiceRunnable(EmptyChoice choice) {
        this.choice = choice;
    }

    public void run() {
        // Shows the ads in the layout selected by the activity's style
        switch (this.choice.activity.style) {
            case 1 :
                // Style 1 and any style other than 1, 2 or 3 use the same layout, so an unknown
                // style value still shows the ads.
                BoutiqueActivity.access$1700(this.choice.activity, this.choice.activity.ads);
                break;
            case 2 :
                BoutiqueActivity.access$1900(this.choice.activity, this.choice.activity.ads);
                break;
            case 3 :
                this.choice.activity.showRankedList(this.choice.activity.ads);
                break;
            default :
                BoutiqueActivity.access$1700(this.choice.activity, this.choice.activity.ads);
        }
    }
}
