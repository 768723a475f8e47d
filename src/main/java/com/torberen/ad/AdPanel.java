/*
 * Builds a full-screen detail view for one AdInfo and starts downloading its icon and screenshots.
 * The constructor queues the icon download, counts the semicolon-separated screenshot URLs, builds
 * the AdDetailView with that count, then queues one download per screenshot. All of these
 * downloads share one IconDownloadListener that reports to an AdPanelHandler, and attachView later
 * sets the built view as the activity's content.
 */
package com.torberen.ad;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.torberen.common.IconItem;

import java.util.HashMap;
import java.util.Map;

public class AdPanel {
    Activity activity;
    AdInfo item;
    AdDetailView gallery;
    boolean enabled;
    int count = 0;

    public AdPanel(Activity activity, AdInfo item, boolean enabled) {
        super();
        this.activity = activity;
        this.item = item;
        this.enabled = enabled;
        // handler is already set here, because field initializers, even ones written further down,
        // run before the constructor body.
        this.iconLoader = new IconDownloadListener(activity, item, this.handler);
        IconItem iconItem = new IconItem(item.iconUrl, AdUtils.getFilePath(activity, "icon.png", item.id), 0);
        // Tag -1 keeps the icon apart from the screenshot tags, which run from 0 to count-1.
        iconItem.setTag(-1);
        AdDownloader.download(activity, iconItem, this.iconLoader);
        String[] urls = AdUtils.split(item.screenshotUrls, ";");
        // If split returns null, count stays 0 and the loop below never reads urls.
        if(urls != null) {
            this.count = urls.length;
        }
        this.buildGallery();
        // Screenshots are tagged with their index
        int i = 0;
        while(i < this.count) {
            IconItem screenshotItem = new IconItem(urls[i], AdUtils.getFilePath(activity, i + ".png", item.id), 0);
            screenshotItem.setTag(i);
            AdDownloader.download(this.activity, screenshotItem, this.iconLoader);
            ++i;
        }
    }

    // Parses "key=value|key=value" pairs
    private Map parseMap(String str) {
        // Only pieces that split into exactly two parts are kept, and a repeated key keeps its
        // last value: a=1|a=3 yields {a=3}.
        HashMap map = new HashMap();
        String[] pairs = AdUtils.split(str, "|");
        if(pairs != null) {
            for(String pair : pairs) {
                String[] keyValue = AdUtils.split(pair, "=");
                if(keyValue != null && keyValue.length == 2) {
                    map.put(keyValue[0], keyValue[1]);
                }
            }
        }
        return map;
    }

    private void buildGallery() {
        this.gallery = new AdDetailView(this.activity, this.item.detailStyle);
        this.gallery.setImageCount(this.count);
        this.gallery.setPublisher(this.item.publisher);
        this.gallery.setCategory(this.item.category);
        this.gallery.setDescription(this.item.description);
        this.gallery.setExtras(this.parseMap(this.item.extras));
        this.gallery.setOnButtonClickListener(this.clickListener);
        // Types 0, 2, 4, 9 and 10 hide the details; 1, 3, 5 and 7 fill subtitle, summary and
        // rating; any other type keeps only the setup above.
        switch(this.item.type) {
            case 0: 
            case 2: 
            case 4: 
            case 9: 
            case 10: {
                this.gallery.hideDetails();
                return;
            }
            case 1: 
            case 3: 
            case 5: 
            case 7: {
                this.gallery.setSubtitle(this.item.subtitle);
                this.gallery.setSummary(this.item.summary);
                this.gallery.setRating((float) this.item.rating);
            }
        }
    }

    final boolean hasMobileSafe() {
        // Returns true on the first installed package that matches the fixed name, and false after
        // checking them all.
        for(Object packageInfo : this.activity.getPackageManager().getInstalledPackages(0)) {
            if(((PackageInfo)packageInfo).packageName.equals("com.qihoo360.mobilesafe")) {
                return true;
            }
        }
        return false;
    }

    private Handler handler = new AdPanelHandler(this);
    View.OnClickListener clickListener = new AdPanelClickListener(this);
    private IconDownloadListener iconLoader;

    protected void attachView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        this.activity.setContentView(this.gallery, params);
    }
}
