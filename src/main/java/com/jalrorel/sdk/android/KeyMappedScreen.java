/*
 * Base screen that registers itself with GameSettings on construction and turns raw key codes into
 * small action codes. The soft keys from GameSettings map to 5 and 6, codes 50, 56, 52 and 54 map
 * to 0 to 3, 53 keeps the default 4, and 1048560 gives 7. Any other code goes through the current
 * InputScreen's own mapping. equals defers to GameSettings.matches.
 */
package com.jalrorel.sdk.android;

public abstract class KeyMappedScreen extends MIDlet {
 
    public KeyMappedScreen() {
        // register is overridable and runs from this constructor, so a subclass override runs
        // before the subclass's own fields are initialized.
        register();
    }

    public final boolean equals(Object obj) {
        try {
            return GameSettings.matches(obj);
        } catch (Exception e) {
            // If matches throws, falls back to Object's identity comparison.
            return super.equals(obj);
        }
    }

    protected int mapKeyCode(int keyCode) {
        int retVal = 4;

        if (keyCode == GameSettings.leftSoftKey) {
            retVal = 5;
        } else if (keyCode == GameSettings.rightSoftKey) {
            retVal = 6;
        } else if (keyCode == 50) {
            retVal = 0;
        } else if (keyCode == 56) {
            retVal = 1;
        } else if (keyCode == 52) {
            retVal = 2;
        } else if (keyCode == 54) {
            retVal = 3;
        } else if (keyCode != 53) {
            if (keyCode == 1048560) {
                retVal = 7;
            } else {
                // The result when no mapping applies, kept also when the current screen is not an
                // InputScreen and the cast throws.
                retVal = 2013265919;
                try {
                    // fall back to the action mapping of the current screen
                    switch ( ( (InputScreen) Display.getInstance(this).getCurrent() ).mapKeyCode(keyCode)){                       
                        case 1:
                            retVal = 0;
                            break;

                        case 2:
                            retVal = 2;
                            break;

                        case 5:
                            retVal = 3;
                            break;

                        case 6:
                            retVal = 1;
                            break;

                        case 8:
                            retVal = 4;
                            break;

                        default:
                            retVal = 2013265919;
                            break;
                    }
                } catch (Exception e) { 
                }   
            }
        }

        return retVal;
    }

    protected void register() {
        GameSettings.addScreen(this);
    }

    protected abstract void build();
}
