/*
 * Provides static startup and per-frame glue. init checks the SMS permission, turns a
 * ';'-separated config value into encoded anchored patterns, sets the default byte, checks the
 * vendor and registers numbered handlers before starting analytics. initRenderer builds the GL
 * graphics object that updateGl later draws with, so updateGl does nothing useful until
 * initRenderer has run. getStoredPair and storeValues share two keys in store slot 0, and most
 * results travel through static fields of other classes.
 */
package com.jalrorel.sdk.android;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL11;

final class GameBootstrap {

    static {
        byte[] firstBytes = {};
        byte[] secondBytes = {};
        new String(new byte[]{});
        new String(new byte[]{});
    }

    private GameBootstrap() {
    }

    /**
     * Returns a wrapped 0 when id equals the digest of the product code followed by "-908". A null
     * or different id first registers the product name and decoded passkey with DialogManager,
     * then wraps what validateCode returns.
     */
    static final ObfuscatedInt verify(String id, byte[] passkey) {
        if (id == null
                || !id.equals(GameConfig.digest((Object) (GameSettings.productInfo.getCode() + "-908")))) {
            DialogManager.registerName(GameConfig.instance(), new String(GameSettings.productName), GameSettings.productInfo.getCode());
            DialogManager.registerCode(GameConfig.instance(), SdkUtils.decode(passkey, true), GameSettings.productInfo.getCode());
            return new ObfuscatedInt(DialogManager.validateCode(GameConfig.instance(),
                    SdkUtils.decode(passkey, true), GameSettings.productInfo.getCode()));
        } else {
            return new ObfuscatedInt(0);
        }
    }

    static final InputStream openStream(String name) {
        return AppResources.openResource(name);
    }
    private static final byte[] firstKey = {};
    private static final byte[] secondKey = {};

    /**
     * Returns both stored values only when validator 3 gives null for the first and validator 4
     * gives null for the second; otherwise it returns null.
     */
    static final String[] getStoredPair() {
        Hashtable pairings = AppResources.accessStore(0, null);
        String p1 = (String) pairings.get(SdkUtils.decode(firstKey, false));
        String p2 = (String) pairings.get(SdkUtils.decode(secondKey, false));

        if (FieldValidator.get(3, true).validate(p1) == null
                && FieldValidator.get(4, true).validate(p2) == null) {
            return new String[]{
                        p1, p2
                    };
        } else {
            return null;
        }
    }
    private static final byte[] separators = {};
    private static final byte[] replaceFrom = {};
    private static final byte[] replaceTo = {};

    static final void init() {
        if (!AppResources.hasPermission("android.permission.SEND_SMS")) {
            GameSettings.smsEnabled = false;
        }

        // Builds anchored patterns from the ';'-separated configuration value.
        String raw = GameConfig.getString(SdkUtils.decode(new byte[]{ }, false));
        // Empty segments are skipped, so "a;;b" gives two patterns, each wrapped as ^/?...$ to
        // match the whole text with an optional leading slash.
        if (null != raw && raw.length() > 0) {
            String[] strings = SdkUtils.split(raw, ';');
            Vector vector = new Vector();
            String separatorString = SdkUtils.decode(separators, true);
            for (int i = 0; i < strings.length; i++) {
                if (strings[i] != null && strings[i].length() > 0) {
                    String s = strings[i];
                    for (int is = 0; is < separatorString.length(); is++) {
                        s = SdkUtils.replace(s, "" + separatorString.charAt(is), "" + separatorString.charAt(
                                is));
                    }
                    vector.addElement("^/?" + SdkUtils.replace(s, new String(replaceFrom), new String(
                            replaceTo)) + "$");
                }
            }
            // byteGrid changes only if a pattern was built, but patternsLoaded is set for any
            // non-empty raw value.
            if (vector.size() > 0) {
                String[] urls = SdkUtils.toArray(vector);
                GraphicsConfig.byteGrid = new byte[urls.length][];
                for (int i = 0; i < urls.length; i++) {
                    GraphicsConfig.byteGrid[i] = urls[i] == null ? null : SdkUtils.encode(urls[i], true);
                }
            }
            GraphicsConfig.patternsLoaded = true;
        }
        // The current byte is masked to 0..255 as the fallback, so -1 falls back to 255, and the
        // int read back is narrowed to a byte again.
        GraphicsConfig.defaultByte = (byte) GameConfig.getInt(
                SdkUtils.decode(new byte[]{ }, false),
                GraphicsConfig.defaultByte & 0xff);

        // Label.packedBytes must hold at least two entries; the default byte goes into the
        // second-to-last one.
        Label.packedBytes[Label.packedBytes.length - 2] = GraphicsConfig.defaultByte;
        // Startup stops with a RuntimeException unless the MIDlet-Vendor property equals the fixed
        // vendor name.
        if (!AppResources.appProperties.getProperty("MIDlet-Vendor").equals("ExampleSoft")) {
            throw new RuntimeException(SdkUtils.decode(new byte[]{ }, true) + "225");
        }

        // Handlers are registered only after the vendor check passes, under ids 1 to 4 and 100;
        // tracking starts before the first-start event is sent.
        HandlerRegistry.register((int) 1, new RemoteTextTable());
        HandlerRegistry.register((int) 2, new ErrorHandler());
        HandlerRegistry.register((int) 3, new SamsungBilling());
        HandlerRegistry.register((int) 4, new AmazonBilling());
        HandlerRegistry.register((int) 100, new TokenPayment());
        Analytics.startTracking();
        Analytics.sendFirstStart();

    }

    private static AbstractGraphics glGraphics = null;

    static final void initRenderer() {
        // Any one of these skips GL setup: GL disabled in resources, a graphics mode without GL,
        // or the lib.gl_use flag set false (it defaults to true).
        if (AppResources.glDisabled || !GameSettings.graphicsMode().usesGl() || !GameConfig.getFlag(
                "lib.gl_use",
                true)) {
            return;
        }

        GraphicsConfig.glEnabled = true;

        GlGraphics.setSize(GameSettings.screenWidth, GameSettings.screenHeight, GameConfig.getFlag("lib.gl_initframe", true));
        glGraphics = new GlGraphics();
        AppCtrl.addApplicationStatusListener(new AppStatusListener());

        GlGraphics.initialized = true;
    }
    final static Object lock = new Object();

    /**
     * Runs a GL frame only when glGraphics exists, gl is a non-null GL11 and setGL returns true.
     * Otherwise a non-GL mode clears the graphics, and a GL mode leaves them as they were.
     */
    static final void updateGl(Object gl) {
        if (glGraphics != null && gl != null) {
            if (GlGraphics.setGL((GL11) gl)) {
                SdkUtils.setGraphics(glGraphics);
                GlGraphics.finishFrame();
                if (!AppResources.glDisabled) {
                    AppResources.glView.onDrawFrame((GL11) gl);
                }
            }
        } else {
            if (!GameSettings.graphicsMode().usesGl()) {
                SdkUtils.setGraphics((AbstractGraphics) null);
            }
        }
    }

    static final void notifyEvent(String name, boolean canBeDupl) {
        AppResources.trackEvent(name, true);
    }

    static final void storeValues(String[] codes) {
        Hashtable pairings = new Hashtable();
        // A null codes stores the default value under both keys; otherwise codes needs at least
        // two elements, which getStoredPair later validates.
        pairings.put(SdkUtils.decode(firstKey, false), codes == null ? AppResources.defaultValue : codes[0]);
        pairings.put(SdkUtils.decode(secondKey, false), codes == null ? AppResources.defaultValue : codes[1]);
        AppResources.accessStore(0, pairings);
    }

    static final boolean openUrl(String url) {
        try {
            Intent shopIntent = new Intent();
            shopIntent.setAction("android.intent.action.VIEW");
            shopIntent.addCategory("android.intent.category.BROWSABLE");
            shopIntent.setData(Uri.parse(url));
            AppCtrl.context.startActivity(shopIntent);
            SystemClock.sleep(10);
        } catch (Exception ex) {
        }
        return false;
    }

    static final boolean matches(String source, String number) {
        return SmsSender.sendSms(source, number);
    }
}
