/*
 * Base class for the app entry point: property lookup and lifecycle state. Static init sets the
 * key matched for the package-name property, and the constructor installs a fallback font delegate
 * and an asset decoder built from the package name. getValue answers some keys from installed
 * package info and the rest from a shared cache filled once from two bundled resources. setState
 * runs onStart or onStop when the state changes, and destroyApp tears down the shared app control.
 */
package com.jalrorel.sdk.android;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;

public abstract class MIDlet {
    /**
     * Resource path bytes, turned into a String when the stream is opened.
     */
    private static final byte[] rsuPath = {47, 114, 115, 117};
    private static final byte[] prefsPath = {47, 100, 95, 112, 114, 101, 102, 115};
    /**
     * Shared by every instance and filled on the first getValue call. It stays empty or partial if
     * a resource fails to read.
     */
    private static Hashtable cache = null;
    private String vendorName;
    /**
     * 0 at construction. setState treats 1 as start and 2 as stop.
     */
    private int currentState;

    protected abstract void onStart() throws CacheException;

    static {
        InputScreen.MIDLET_NAME_KEY = new EqualsProxy();
    }

    protected MIDlet() {
        this.vendorName = "SampleVendor";
        this.currentState = 0;

        TextFont.fallbackDelegate = new Gauge(new String(new byte[]{0, 6, -48, -67, -48, -80, -47, -123}), false, 2, 1);
        AssetStreamDecoder.setDecoder(new IconElement(AppCtrl.context.getPackageName(), null, 0, AppCtrl.context.getPackageName()));
    }

    public final String getValue(String key) {
        String value = null;

        if (cache == null) {
            cache = new Hashtable();
            try {
                // Each line whose colon sits past position 0 gives a key and a value. The value
                // skips the one character after the colon, so "Name: X" stores "X", and "Name:"
                // stores an empty string.
                BufferedReader reader = new BufferedReader(new InputStreamReader(AppResources.openStream(new String(rsuPath)), "utf-8"), 8192);
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    int index = line.indexOf(':');
                    if (index > 0) {
                        if (line.length() > index + 2) {
                            cache.put(line.substring(0, index), line.substring(index + 2, line.length()));
                        } else {
                            cache.put(line.substring(0, index), "");
                        }
                    }
                }
                reader.close();
            } catch (Exception e) {
            }
            // Read errors are swallowed, so lookups fall back to whatever was cached before the
            // failure.
            try {
                ResourceDataInputStream dis = new ResourceDataInputStream(AppResources.openStream(new String(prefsPath)));
                String dat = new String(dis.readAllBytes());
                // The whole second resource goes under "dat". getValue always serves that key from
                // this cache, because its package branch sets null.
                cache.put("dat", dat);
                SdkUtils.close(dis);
            } catch (Exception e2) {
            }
        }
        try {
            // Package info is read on every call. If the package is not found, value stays null
            // and the cache answers.
            PackageInfo info = AppCtrl.context.getPackageManager().getPackageInfo(AppCtrl.context.getPackageName(), ProtectedView.maxAlpha);
            if (key.equals("MIDlet-Version") || key.equals("versionName")) {
                value = info.versionName;
            } else if (key.equals("dat")) {
                value = null;
            } else if (key.equals("versionCode")) {
                value = "" + info.versionCode;
            } else if (InputScreen.MIDLET_NAME_KEY.equals(key)) {
                value = "" + info.packageName;
            } else if (key.equals("MIDlet-Vendor")) {
                value = this.vendorName;
            } else if (TextFont.fontDelegate.getName().equals(key)) {
                value = new GameCommand(key, 4, 2).formatLabel(info, key);
            }
        } catch (PackageManager.NameNotFoundException e3) {
        }
        // Package-derived values take priority. Only keys that found nothing there reach the
        // cache.
        if (value != null || key == null) {
            return value;
        }
        return (String) cache.get(key);
    }

    protected void setState(int state) {
        // A call with the current state does nothing.
        if (state != this.currentState) {
            // the new state is recorded even when a lifecycle callback throws
            try {
                switch (state) {
                    case 1:
                        try {
                            // A CacheException from onStart destroys the app. A RuntimeException
                            // first requests a pause, ignoring any CacheException from it, then
                            // destroys.
                            onStart();
                        } catch (CacheException e) {
                            destroyApp();
                        } catch (RuntimeException e2) {
                            try {
                                setPaused(true);
                            } catch (CacheException e3) {
                            }
                            destroyApp();
                        }
                        break;
                    case 2:
                        onStop();
                        break;
                }
            } finally {
                this.currentState = state;
            }
        }
    }

    /**
     * Empty hooks that subclasses can override.
     */
    public void save(EncodedDataOutput globalDataOutputStream) {
    }

    public void load(ResourceDataInputStream globalDataInputStream) {
    }

    protected abstract void setPaused(boolean paused) throws CacheException;

    protected abstract void onStop();

    /**
     * Errors from destroy are ignored.
     */
    public final void destroyApp() {
        try {
            if (AppCtrl.appcontrol != null) {
                AppCtrl.appcontrol.destroy();
            }
        } catch (Exception e) {
        }
    }
}
