/*
 * Feeds a list of AdInfo entries to an Android list or grid, building one of several row views
 * chosen by viewType, with icons read from per-ad folders on external storage. Construction starts
 * an AdLoadThread, queues a one-off scan of installed packages, and registers for install events
 * from the ads manager. Both that scan and onAppInstalled set installed and launchActivity on the
 * shared entries, and notifyDataSetChanged then redraws rows with their installed state. loadIcon
 * starts an icon download whose listener reports to iconHandler.
 */
package com.torberen.ad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.torberen.ads.KuguoAdsManager;
import com.torberen.common.IconItem;
import com.torberen.common.SdkInitializer;
import com.torberen.util.ImageUtils;

import java.io.File;
import java.util.List;

public class AdAdapter extends BaseAdapter implements OnAppInstallListener {
    Context context;
    /**
     * List shared with the caller; every read casts its entries to AdInfo, and scanInstalled and
     * onAppInstalled change those entries in place.
     */
    List items;
    /**
     * Holds only the listener from the latest loadIcon call; each call replaces it.
     */
    private IconDownloadListener iconLoader;
    private int viewType;
    /**
     * Created on the constructing thread, so anything posted to it runs on that thread's looper.
     */
    private Handler mainHandler = new Handler();
    private Handler iconHandler = new IconHandler(this);

    /**
     * Marks the entry with a matching id as installed and takes the first resolved MAIN activity
     * as its launchActivity, then redraws and returns; if no activity resolves, the flag is set
     * but no redraw happens.
     */
    @Override
    public void onAppInstalled(AdInfo item) {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        PackageManager manager = this.context.getPackageManager();
        for(AdInfo i : (List<AdInfo>) this.items) {
            if(item.id == i.id) {
                i.installed = true;
                intent.setPackage(i.packageName);
                for(ResolveInfo info : manager.queryIntentActivities(intent, 0)) {
                    i.launchActivity = info.activityInfo.name;
                    this.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int index) {
        // Only the upper bound is checked: index 5 on a 5-item list gives null instead of
        // throwing.
        if(index < this.items.size()) {
            return this.items.get(index);
        }
        return null;
    }

    public long getItemId(int index) {
        // Same bound check as getItem; past the end the id is 0.
        if(index < this.items.size()) {
            return ((AdInfo)this.items.get(index)).id;
        }
        return 0;
    }

    /**
     * viewType 1 gives a full-width AppIconView, 2 a list row, 3 a rank row, and any other value a
     * wrap-content AppIconView.
     */
    public View getView(int position, View convertView, ViewGroup container) {
        View view;
        if(this.viewType == 1) {
            // A recycled view has installed switched off first, so the badge is only turned on
            // again below for entries that qualify.
            if(convertView instanceof AppIconView) {
                view = convertView;
                ((AppIconView)view).reset();
                ((AppIconView)view).setInstalled(false);
            }
            else {
                view = new AppIconView(this.context);
                ((View)view).setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            }
            AdInfo item = (AdInfo)this.items.get(position);
            // The icon comes from download/ads/<id>/icon.png under external storage; if the file
            // is missing or loadDrawable returns null, no icon is set.
            String path = "download/ads/" + item.id;
            File iconFile = new File(Environment.getExternalStorageDirectory(), path + "/icon.png");
            if(iconFile.exists()) {
                Drawable icon = ImageUtils.loadDrawable(this.context, iconFile.getAbsolutePath());
                if(icon != null) {
                    ((AppIconView)view).setIcon(icon);
                }
            }
            // Requires the flag plus a non-empty launch activity; a null launchActivity also
            // passes, since "".equals(null) is false.
            if(item.installed && !"".equals(item.launchActivity)) {
                ((AppIconView)view).setInstalled(true);
            }
            ((AppIconView)view).setTitle(item.title);
        }
        else if(this.viewType == 2) {
            // List and rank rows are built fresh on every call; convertView is not reused for
            // them.
            AppListItemView listItemView = new AppListItemView(this.context);
            ((View)listItemView).setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            AdInfo item1 = (AdInfo)this.items.get(position);
            String path1 = "download/ads/" + item1.id;
            File iconFile1 = new File(Environment.getExternalStorageDirectory(), path1 + "/icon.png");
            if(iconFile1.exists()) {
                Drawable icon1 = ImageUtils.loadDrawable(this.context, iconFile1.getAbsolutePath());
                if(icon1 != null) {
                    listItemView.setIcon(icon1);
                }
            }
            listItemView.setTitle(item1.title);
            listItemView.setSubtitle(item1.subtitle);
            listItemView.setSummary(item1.summary);
            listItemView.setRating(item1.rating);
            if(item1.installed && !"".equals(item1.launchActivity)) {
                listItemView.setInstalled(true);
            }
            // Alternating row background with a pressed highlight
            StateListDrawable background = new StateListDrawable();
            // Even positions get one normal colour and odd positions the other; the pressed state
            // is added first because StateListDrawable uses the first matching state.
            if(position % 2 == 0) {
                background.addState(new int[]{16842919}, new ColorDrawable(-7158214));
                background.addState(new int[]{16842910}, new ColorDrawable(-1));
            }
            else {
                background.addState(new int[]{16842919}, new ColorDrawable(-7158214));
                background.addState(new int[]{16842910}, new ColorDrawable(-1381396));
            }
            listItemView.setBackgroundDrawable(background);
            return listItemView;
        }
        else if(this.viewType == 3) {
            RankItemView rankItemView = new RankItemView(this.context);
            rankItemView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            AdInfo item2 = (AdInfo)this.items.get(position);
            String path2 = "download/ads/" + item2.id;
            File iconFile2 = new File(Environment.getExternalStorageDirectory(), path2 + "/icon.png");
            if(iconFile2.exists()) {
                Drawable icon2 = ImageUtils.loadDrawable(this.context, iconFile2.getAbsolutePath());
                if(icon2 != null) {
                    rankItemView.setIcon(icon2);
                }
            }
            rankItemView.setTitle(item2.title);
            rankItemView.setDescription(item2.description);
            // Rating depends on the position in the list
            if(position >= 0 && position < 10) {
                rankItemView.setRating(5.0f);
            }
            else if(position < 10 || position >= 20) {
                rankItemView.setRating(4.0f);
            }
            else {
                rankItemView.setRating(4.5f);
            }
            if(item2.installed && !"".equals(item2.launchActivity)) {
                rankItemView.setInstalled(true);
                return rankItemView;
            }
            return rankItemView;
        }
        else {
            if(convertView instanceof AppIconView) {
                view = convertView;
                ((AppIconView)view).reset();
                ((AppIconView)view).setInstalled(false);
            }
            else {
                view = new AppIconView(this.context);
                ((View)view).setLayoutParams(new AbsListView.LayoutParams(-2, -2));
            }
            AdInfo item3 = (AdInfo)this.items.get(position);
            String path3 = "download/ads/" + item3.id;
            File iconFile3 = new File(Environment.getExternalStorageDirectory(), path3 + "/icon.png");
            if(iconFile3.exists()) {
                Drawable icon3 = ImageUtils.loadDrawable(this.context, iconFile3.getAbsolutePath());
                if(icon3 != null) {
                    ((AppIconView)view).setIcon(icon3);
                }
            }
            // launchActivity.equals is reached only when installed is true, so installed entries
            // need a non-null launchActivity here.
            if(item3.installed && !item3.launchActivity.equals("")) {
                ((AppIconView)view).setInstalled(true);
            }
            ((AppIconView)view).setTitle(item3.title);
        }
        return view;
    }

    /**
     * SdkInitializer.init runs before the load thread starts, and the installed scan is queued on
     * mainHandler, so it runs only after the constructor returns.
     */
    public AdAdapter(Context context, List list, int viewType) {
        super();
        this.context = context;
        this.items = list;
        this.viewType = viewType;
        SdkInitializer.init(context);
        this.startScan();
        this.postRefresh();
        KuguoAdsManager.addOnAppInstallListener(this);
    }

    private void startScan() {
        Thread thread = new AdLoadThread(this);
        thread.start();
    }

    // Marks the ads whose apps are installed and stores their launch activity
    void scanInstalled(List list) {
        // Every installed package is compared with every entry, and the one MAIN intent is
        // narrowed to each matched package in turn.
        Intent intent = new Intent("android.intent.action.MAIN", null);
        for(Object packageInfo : this.context.getPackageManager().getInstalledPackages(0)) {
            for(Object entry : list) {
                if(((AdInfo)entry).packageName.equals(((PackageInfo)packageInfo).packageName)) {
                    ((AdInfo)entry).installed = true;
                    intent.setPackage(((AdInfo)entry).packageName);
                    // When several activities resolve, each overwrites the last, so the final
                    // result is kept; onAppInstalled keeps the first instead.
                    for(Object resolveInfo : this.context.getPackageManager().queryIntentActivities(intent, 0)) {
                        ((AdInfo)entry).launchActivity = ((ResolveInfo)resolveInfo).activityInfo.name;
                    }
                }
            }
        }
    }

    private void postRefresh() {
        this.mainHandler.post(new AdapterRunnable(this));
    }

    /**
     * Saves the ad's icon URL to the path AdUtils.getFilePath gives for icon.png, tagged with the
     * ad id.
     */
    final void loadIcon(AdInfo item) {
        IconItem iconItem = new IconItem(item.iconUrl, AdUtils.getFilePath(this.context, "icon.png", item.id), 0);
        iconItem.setTag(item.id);
        this.iconLoader = new IconDownloadListener(this.context, item, this.iconHandler);
        AdDownloader.download(this.context, iconItem, this.iconLoader);
    }
}
