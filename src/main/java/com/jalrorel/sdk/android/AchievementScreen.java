/*
 * Shows all 29 achievements as a vertical list of rows on backLayer, each paired with a badge that
 * is visible only for achievements already earned in the save. Dragging moves backLayer up or down
 * through scrollBy, and updateVisibility hides rows far outside the view, both after building and
 * after each scroll step. A back button on frontLayer is registered as touch target 0.
 */
package com.jalrorel.sdk.android;

public class AchievementScreen extends Screen {
    private SceneNode[] achievementBadges;
    private SceneNode[] achievementItems;
    private static float startX = -190.0f;
    private static float startY = 13.0f;
    /**
     * The top row's y is Config.halfHeight less 51, e.g. 189 when halfHeight is 240; scrollY
     * starts at the same value.
     */
    private float topY = (Config.halfHeight - 31.0f) - 20.0f;
    private float scrollY = this.topY;

    /**
     * The move is applied only if the new backLayer y stays strictly between 0 and 3380. A step that
     * would cross a bound is dropped whole, not clamped.
     */
    private void scrollBy(float dy) {
        if (this.backLayer.getY() + dy > 0.0f && this.backLayer.getY() + dy < 3380.0f) {
            this.backLayer.translateXY(0.0f, dy);
        }
        updateVisibility();
    }

    /**
     * Hides items that lie more than 110 units beyond Config.halfHeight above or below the view. All others
     * are made visible again.
     */
    private void updateVisibility() {
        for (int i = 0; i < this.achievementItems.length; i++) {
            if (this.achievementItems[i].getY() + this.backLayer.getY() > Config.halfHeight + 110.0f || this.achievementItems[i].getY() + this.backLayer.getY() + 110.0f < (-Config.halfHeight)) {
                this.achievementItems[i].setVisible(false);
            } else {
                this.achievementItems[i].setVisible(true);
            }
        }
    }

    public AchievementScreen() {
        buildItems();
        updateVisibility();
    }

    private void buildItems() {
        clearLayers();
        this.achievementItems = new SceneNode[29];
        this.achievementBadges = new SceneNode[29];
        for (int i = 0; i < 29; i++) {
            this.achievementItems[i] = ResourceBank.sprite728.duplicate();
            // Rows step down 130 units each from topY, so with topY 189 the third row sits at -71;
            // the x is -20 plus a random offset.
            this.achievementItems[i].setPosition((-20.0f) + MathUtil.random(40.0f), this.topY - (i * 130.0f));
            ((ScrollingTextMesh) this.achievementItems[i].findById(3000)).setTextAndFont(BitmapFont.localize("T_ACHIEVMENT_" + (i + 1)), 16, 1);
            this.backLayer.addChild(this.achievementItems[i]);
            this.achievementBadges[i] = ResourceBank.sprite729.duplicate();
            // The badge sits at its row's position shifted by startX and startY, so it keeps its
            // place beside the row inside backLayer.
            this.achievementBadges[i].setPosition(this.achievementItems[i].getX() + startX, this.achievementItems[i].getY() + startY);
            // show only the badge icon that belongs to this achievement
            for (int j = 0; j < 29; j++) {
                this.achievementBadges[i].findById((j * 1000) + 1000).setVisible(false);
            }
            // Badge child ids run 1000, 2000, up to 29000, so row i shows the child with id (i +
            // 1) * 1000.
            this.achievementBadges[i].findById((i * 1000) + 1000).setVisible(true);
            if (((StorageSession) GameMain.instance).hasAchievement(i)) {
                // An earned achievement hides the row's id 1000 child and shows the badge; an
                // unearned one does the reverse.
                this.achievementItems[i].findById(1000).setVisible(false);
                this.achievementBadges[i].setVisible(true);
            } else {
                this.achievementBadges[i].setVisible(false);
                this.achievementItems[i].findById(1000).setVisible(true);
            }
            this.backLayer.addChild(this.achievementBadges[i]);
        }
        this.backButton = ResourceBank.sprite743.duplicate();
        this.backButton.setPosition(this.rightCornerX, this.rightCornerY);
        this.frontLayer.addChild(this.backButton);
        this.touchTargets.put((TouchQuad) this.backButton.findById(2000), 0);
    }

    @Override // com.jalrorel.sdk.android.Screen
    protected void update() {
        super.update();
        // A press only records its y as the drag anchor, and clearing the flag consumes the event
        // so it is handled once.
        if (TouchState.pressed) {
            this.scrollY = TouchState.pressPoint.getY();
            TouchState.pressed = false;
        }
        if (TouchState.dragged) {
            // Scrolls by the distance moved since the last point seen, then moves the anchor
            // there; e.g. with the anchor at 200, a drag at 230 gives scrollBy(30), and the next
            // drag measures from 230.
            scrollBy(TouchState.dragPoint.getY() - this.scrollY);
            this.scrollY = TouchState.dragPoint.getY();
            TouchState.dragged = false;
        }
    }

    @Override // com.jalrorel.sdk.android.Screen
    public int getId() {
        return 12;
    }
}
