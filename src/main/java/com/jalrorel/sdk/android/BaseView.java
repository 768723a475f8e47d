package com.jalrorel.sdk.android;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Base class for views built on a vertical LinearLayout with an optional
 * label at the top.
 */
public abstract class BaseView {

    /** Top-level container layout. */
    protected LinearLayout layout;

    /** Display label for the view. */
    protected TextView label;

    /** Alignment flags. */
    protected int align;

    /** Gravity flags for text layout. */
    protected int gravity;

    /** Stored items in this view. */
    protected Vector items;

    protected EventCallback touchHandler;

    protected GameCommand inputState;

    /** Parent page reference. */
    protected DialogScreen parentPage;

    /** Click listener for this view. */
    private ButtonClickListener clickListener;

    /** Shared cached value. */
    private static Object storedValue = null;

    /** Cached item reference. */
    protected GameCommand cache;

    /**
     * Shared default instances.
     */
    public static final ProtectedView EMPTY = new ProtectedView("", "", 1, 0);
    /**
     * Shared static instances, created when the class is loaded.
     */
    public static final TextField EMPTY_KEY = new TextField("1", "", 1, 0);

    /**
     * Creates the container layout and the label; the layout is as wide as its
     * parent and wraps its height.
     */
    protected BaseView() {
        // AppCtrl.context must be set before any BaseView is constructed.
        layout = new LinearLayout(AppCtrl.context);
        label = new TextView(AppCtrl.context);
        align = 0x0;
        items = new Vector();
        touchHandler = null;
        inputState = null;
        parentPage = null;
        cache = null;
        // One listener per view; setContent attaches it to each content view.
        clickListener = new ButtonClickListener(this, this);
        // The tag lets code holding only the layout get back to this BaseView.
        layout.setTag(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.TOP);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        label.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity2(align);
    }

    /**
     * Returns (a - b) XOR 0xFA.
     */
    protected int decodeByte(byte a, byte b) {
        // Subtraction binds tighter than XOR, so this is (a - b) ^ 250. Example: a=10, b=3 gives 7
        // ^ 250 = 253.
        return a - b ^ 250;
    }

    /**
     * @return the container layout of this view
     */
    protected View getView() {
        return layout;
    }

    /**
     * Wraps an <code>InputStream</code>. Default implementation - no wrapping.
     * 
     * @param in raw <code>InputStream</code>
     * @return wrapped <code>InputStream</code>
     */
    public InputStream wrapStream(InputStream in) {
        return in;
    }

    public String getTextFor(Object obj) {
        if (obj != null) {
            // Any non-null obj clears the cache; obj is otherwise unused.
            cache = null;
        }
        return getText();
    }

    /**
     * Maps the alignment flags to a Gravity value and applies it to every
     * TextView child of the layout.
     *
     * @param alignment the alignment flags
     */
    public void setGravity2(int alignment) {
        align = alignment;
        gravity = 0;
        // Both bits set is the centre: 3 horizontally, 0x30 vertically.
        if ((align & 3) == 3) {
            gravity |= Gravity.CENTER_HORIZONTAL;
        } else if ((align & 1) != 0) {
            gravity |= Gravity.LEFT;
        } else if ((align & 2) != 0) {
            gravity |= Gravity.RIGHT;
        }
        if ((align & 0x30) == 0x30) {
            gravity |= Gravity.CENTER_VERTICAL;
        } else if ((align & 0x10) != 0) {
            gravity |= Gravity.TOP;
        } else if ((align & 0x20) != 0) {
            gravity |= Gravity.BOTTOM;
        }
        // Only TextView children present now get the gravity; views added later keep their own.
        for (int i = 0, ii = layout.getChildCount(); i < ii; ++i) {
            View view = layout.getChildAt(i);
            if (view != null) {
                if (view instanceof TextView) {
                    ((TextView) view).setGravity(gravity);
                }
            }
        }
    }

    /**
     * Places the view right after the label, replacing any content view that
     * is already there. Does nothing if the view is already in place.
     *
     * @param view the content view
     */
    protected void setContent(View view) {
        // Index for the content view: 1 when the label sits at the top, 0 otherwise.
        int childCount = layout.getChildAt(0) == label ? 1 : 0;
        // Only when there is exactly one child after the label is it treated as the content view
        // to replace.
        if (layout.getChildCount() == childCount + 1) {
            if (layout.getChildAt(childCount) == view) {
                return;
            }
            layout.removeViewAt(childCount);
        }
        view.setOnClickListener(clickListener);
        layout.addView(view, childCount);
    }

    /**
     * Sets the label text; a null text removes the label, a non-null text
     * adds it at the top if it is not shown.
     *
     * @param text New text value for this view.
     */
    public void setText(String text) {
        if (parentPage != null && parentPage instanceof Alert) {
            // Text changes are refused while the parent page is an Alert.
            throw new IllegalStateException();
        }
        label.setText(text);
        // The label text is set even when it is removed.
        if (text == null && layout.getChildAt(0) == label) {
            layout.removeViewAt(0);
        } else if (text != null && layout.getChildAt(0) != label) {
            layout.addView(label, 0);
        }
    }

    /**
     * Checks whether the value matches at least one of the strings, starting
     * at the given index. Uses regular expressions when enabled.
     *
     * @param basecount min index
     * @param value string to check
     * @param cache list of strings to compare the value with
     *
     * @return true iif there is matching string in the list
     */
    protected boolean matchesAny(int basecount, String value, String[] cache) {
        boolean cached = false;
        // A null list gives false. Entries before basecount and null entries are skipped.
        if (cache != null) {
            for (int i = basecount, ii = cache.length; i < ii; ++i) {
                try {
                    if (cache[i] != null) {
                        // String.matches must match the whole value. An invalid pattern or a null
                        // value throws, and the catch below treats that as no match.
                        if (GraphicsConfig.patternsLoaded) {
                            if (value.matches(cache[i])) {
                                cached = true;
                                break;
                            }
                        } else if (value.equals(cache[i])) {
                            cached = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return cached;
    }

    /**
     * Returns the cached item if prev is null, otherwise the cached item's
     * result for prev.
     *
     * @param prev value to pass on
     * @return cached or derived value
     */
    protected Object getCached(Object prev) {
        if (prev == null) {
            return cache;
        } else {
            // cache must be non-null whenever prev is non-null.
            return cache.store(prev);
        }
    }

    /**
     * A null digest returns a new empty Properties and leaves storedValue alone. Otherwise value
     * goes into the static field shared by all views.
     */
    protected Object storeValue(String digest, Object value) {
        if (digest == null) {
            value = new Properties();
        } else {
            storedValue = value;
        }
        return value;
    }

    /**
     * @return the label's text, or null if the label is not shown
     */
    public String getText() {
        return layout.getChildAt(0) == label ? label.getText().toString() : null;
    }

    /**
     * Returns a new empty table if signature is null, otherwise the stored
     * value as a table.
     *
     * @param signature key; null requests a new table
     * @return a table
     */
    protected Hashtable getTable(String signature) {
        Hashtable obj = null;
        if (signature == null) {
            obj = new Properties();
        } else {
            // Returns null if nothing was stored, and throws ClassCastException if the stored
            // value is not a Hashtable.
            obj = (Hashtable) storedValue;
        }
        return obj;
    }

    public void notifyChange() {
        // Nothing is notified without a parent page and listener.
        if (parentPage != null && parentPage.listener != null) {
            parentPage.listener.onResult(this);
        }
    }

    protected byte[] secretFor(String label) {
        // placeholder key bytes
        if (label.equals(this.label.getText()) == false) {
            return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
        } else {
            return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
        }
    }

    /**
     * Returns the cached item if checksum is null, otherwise the cached
     * item's lookup result for checksum.
     *
     * @param checksum key to look up
     * @return cached or looked-up value
     */
    /** The label as given, shown or not. */
    public String getName() {
        return label.getText().toString();
    }

    /** The app's signing certificate, as text. */
    public String signatureOf(ApplicationInfo info) throws PackageManager.NameNotFoundException {
        return AppCtrl.context.getPackageManager().getPackageInfo(info.packageName, PackageManager.GET_SIGNATURES).signatures[0].toCharsString();
    }

    /** No signature. */
    public String defaultSignature() {
        return "";
    }

    protected Object lookup(String checksum) {
        if (checksum == null) {
            return cache;
        }
        // cache must be non-null when checksum is non-null.
        return cache.lookup(checksum);
    }

    /**
     * Resets the cached item and returns getText().
     *
     * @return text of this view
     */
    public String resetText() {
        cache = null;
        return getText();
    }

}
