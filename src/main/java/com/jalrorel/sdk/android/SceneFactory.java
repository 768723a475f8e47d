/*
 * Builds widgets (layouts, forms, menus, items, entities) from records, items, options and
 * callbacks, and exposes positioning, listener and state queries.
 */
package com.jalrorel.sdk.android;

public interface SceneFactory {

    Widget createLayout(int v, int w, int h, int maxVisible, int spacing, Callback callback, Callback callback2);
    /**
     * Forms are built from RecordData entries, such as those filled by RecordData.readFrom.
     */
    Widget createForm(int v, RecordData[] records, Callback callback);
    Widget createMenu(String title, String text, Option[] options, Item h1, Item h2, Callback callback);
    Widget createItem(String title, String text, Item[] items, int count, Callback callback);
    Widget createEntity(String title, String text, Item[] items, boolean flag, Item h1, Item h2, Callback callback);
    void moveTo(int x, int y);
    void setListener(AbstractGraphics g);
    void setNamedListener(AbstractGraphics g, String key);
    void setActive(boolean flag);
    boolean isReady();
    boolean hasItem(int key, int hash, int value);
    boolean isVisible();
    boolean isHit(int x, int y);
    boolean isEnabled();
    void reset();
    boolean isFinished();
}
