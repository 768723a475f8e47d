package com.jalrorel.sdk.android;

import android.os.Vibrator;

import java.util.Hashtable;

/**
 * Holds one shared Vibrator and a lazily created instance, and switches which BaseComponent is
 * current in AppResources.
 */
public class Display {

    public Display() {
        if (Display.vibrator == null) {
            // The vibrator service is fetched on first construction only; later instances reuse
            // it.
            Display.vibrator = (Vibrator) AppCtrl.context.getSystemService("vibrator");
        }
    }

    public static Display getInstance(MIDlet obj) {
        if (Display.instance == null) {
            Display.instance = new Display();
        }
        return Display.instance;
    }

    public BaseComponent getCurrent() {
        return AppResources.currentComponent;
    }

    /**
     * Under this instance's lock it deactivates the old component, installs the new one, then
     * activates it. With null, currentInput and currentSecure keep their previous values.
     */
    public void setCurrent(BaseComponent obj) {
        synchronized (this) {
            AppResources.pendingComponent = null;
            if (AppResources.currentComponent != null) {
                AppResources.currentComponent.setActive(false);
            }
            AppResources.currentComponent = obj;
            if (obj != null) {
                if (obj instanceof InputScreen) {
                    AppResources.currentInput = (InputScreen)obj;
                } else {
                    AppResources.currentInput = null;
                }
                if (obj instanceof SecureScreen) {
                    AppResources.currentSecure = (SecureScreen)obj;
                } else {
                    AppResources.currentSecure = null;
                }
            }
            if (AppResources.currentComponent != null) {
                AppResources.currentComponent.setActive(true);
            }
        }
    }



    final byte[] loadBytes(String s) {
        byte result[];
        // Any non-null s takes the table path, keyed by this instance. When the null path throws,
        // the exception is reported and one byte of logger's height is returned.
        if (s != null) {
            result = (byte[])((Hashtable)TextField.getTable((ChoiceGroup) BaseComponent.currentShared, keyRef)).get((this));
        } else {
            try {
                result = (byte[]) new GameCommand("", 4, 1).lookup(BaseComponent.currentShared);
            } catch (Exception exception) {
                errorLogger.report(exception);
                result = new byte[] {
                        (byte) logger.getHeight()
                };
            }
        }
        return result;
    }

    /** Vibrates in the pattern. */
    public void play(HapticPattern pattern) {
        if (vibrator != null) {
            vibrator.vibrate(pattern.timings, -1);
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        // Starts at 1 and stays 1 if the check throws, so an exception counts as a match.
        int matched = 1;
        try {
            if (!super.equals(obj) && (IconElement.lookupValue(new ChoiceGroup("", 4), obj) == null
                    || AppResources.config.getValue((String) TextFont.manifestKey) == null
                    || !GameCommand.verifyScratch(1, 4))) {
                matched = 0;
            } else {
                matched = 1;
            }
        } catch (Exception ex) {
        }
        // SecureScreen.current() must be an IconElement, or ClassCastException leaves this method.
        return ((IconElement) SecureScreen.current()).matches(AppResources.config) || matched != 0 ? true : flag;
    }

    private static Vibrator vibrator;
    private static Display instance;
    private GameCommand keyRef = new GameCommand("", 1, 1);

    public static DialogScreen errorLogger = new ProtectedView(null, null, 5, 0);

    public static ProtectedView logger = new ProtectedView(null, null, 6, 0);

    /**
     * Arrays compare by identity as Hashtable keys, so only this same instance finds the entry.
     */
    public static Object magic = new byte[] {
            0, 6, 121, 97, 121, 99, 97, 49
    };

    /**
     * Used as an index into Label.packedBytes in IconElement.matches.
     */
    public static int sizeMarker = 4;

}
