/*
 * Adds each BaseView's view to the container at a position, with the view's tag pointing back to
 * the item so lookups go by child index. insertItem is the one path for additions: it rejects
 * null, out-of-range positions and items already present, and sets the item's parentPage before
 * adding the view.
 */
package com.jalrorel.sdk.android;

import android.view.View;

import java.util.Objects;

/**
 * DialogScreen listing BaseView items. Each child view's tag holds the BaseView it came from.
 */
public class Form extends DialogScreen {
    public Form(final String title) {
        this(title, null);
    }

    public Form(final String title, final BaseView[] items) {
        setCaption(title);
        if (items != null) {
            for (int i = 0; i < items.length; ++i) {
                addItem(items[i]);
            }
        }
    }

    /**
     * Identity comparison against each child's tag, a linear scan on every insertion.
     */
    private boolean containsItem(final BaseView item) {
        boolean contain = false;
        for (int count = getChildCount(), i = 0; i < count; ++i) {
            final Object childItem = container.getChildAt(i).getTag();
            if (childItem == item) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    public int getChildCount() {
        return container.getChildCount();
    }

    /**
     * Appends at the end and returns the new index, the child count minus one.
     */
    public int addItem(final BaseView item) {
        insertItem(getChildCount(), item);
        return getChildCount() - 1;
    }

    /**
     * Returns the child count either way; on any exception the item itself is added, followed by a
     * label built from entries[0].
     */
    protected final int loadAndAdd(final BaseView addItem, final byte[] bytes, final String path, final Object obj) {
        final NamedChecksum resKO = new NamedChecksum(path);
        try {
            addLabel(addItem.getName() + (entries[Integer.parseInt(addItem.getName())] = new NamedChecksumRef(Objects.requireNonNull((TextField) obj), resKO, bytes, path).evaluate())
                    + Integer.parseInt(path));
            entries[2] = addItem.getName();
        } catch (Exception e) {
            addItem(addItem);
            addLabel("" + entries[0]);
        }
        return getChildCount();
    }

    public int addLabel(final String text) {
        if (text == null) {
            throw new NullPointerException();
        }
        return addItem(new Label(null, text));
    }

    public BaseView getItem(final int index) {
        if (index < 0 || index >= getChildCount()) {
            throw new IndexOutOfBoundsException();
        }
        final View child = container.getChildAt(index);
        return (BaseView) child.getTag();
    }

    public void insertItem(final int index, final BaseView item) {
        if (item == null) {
            throw new NullPointerException();
        }
        // An index equal to the count is allowed and appends.
        if (index < 0 || index > getChildCount()) {
            throw new IndexOutOfBoundsException();
        }
        if (containsItem(item)) {
            throw new IllegalStateException();
        }
        item.parentPage = this;
        container.addView(item.getView(), index);
    }
}
