/*
 * Ranking screen with five pages of per-player scores, one page per game mode. The constructor
 * reads every session's name and five stats, sorts each page by descending score, calls init
 * through attachPages, and then fills in the page text. MODE_ORDER turns a page index into the
 * mode number used for the label and for the stat key that refreshPages returns. The left button
 * is shown only when play can continue and the current page's stat is above zero.
 */
package com.jalrorel.sdk.android;

public class RankingScreen extends HelpScreen {
    private int count;
    private String[][] names;
    private int[][] scores;
    private static int selectedIndex;
    /**
     * Page to mode: 0→2 adventure, 1→1 arcade, 2→0 action, 3→4 arcade survival, 4→3 action
     * survival. This matches the stat order that isAnimating writes into scores.
     */
    public static int[] MODE_ORDER = new int[]{2, 1, 0, 4, 3};

    public RankingScreen() {
        this.count = 0;
        // pageCount and count must be set before isAnimating, which sizes the arrays from them.
        this.pageCount = 5;
        this.count = SessionRegistry.getCount();
        this.isAnimating();
        this.attachPages();
        // detachPages reads the sorted arrays and the pages, so it runs after both isAnimating and
        // attachPages.
        this.detachPages();
        this.screenType = 3;
    }

    /**
     * Builds one line per player in sorted order. For example, names A and B with scores 30 and 10
     * give "1. A    30\n2. B    10\n". With no players it returns an empty string.
     */
    private String createPages(int mode) {
        String formatedLevels = "";

        for (int i = 0; i < this.count; ++i) {
            formatedLevels = formatedLevels + (i + 1) + ". " + this.names[mode][i] + "    " + this.scores[mode][i] + "\n";
        }

        return formatedLevels;
    }

    private String modeLabel(int mode) {
        String label;
        switch (mode) {
            case 0:
                label = BitmapFont.localize("T_ACTIONGAME");
                break;
            case 1:
                label = BitmapFont.localize("T_ARCADEGAME");
                break;
            case 2:
                label = BitmapFont.localize("T_ADVENTUREGAME");
                break;
            case 3:
                label = BitmapFont.localize("T_ACTIONSURVIVE");
                break;
            case 4:
                label = BitmapFont.localize("T_ARCADESURVIVE");
                break;
            default:
                // An unknown mode gets an empty label.
                label = "";
        }

        return label;
    }

    /**
     * Turns the static selectedIndex into a stat key through MODE_ORDER. For example, index 3
     * gives mode 4, "arcade_survival". An unmatched mode returns an empty string.
     */
    public static String refreshPages() {
        String mode = "";
        switch (MODE_ORDER[selectedIndex]) {
            case 0:
                mode = "action";
                break;
            case 1:
                mode = "arcade";
                break;
            case 2:
                mode = "adventure";
                break;
            case 3:
                mode = "action_survival";
                break;
            case 4:
                mode = "arcade_survival";
        }

        return mode;
    }

    private void isAnimating() {
        // The active session is saved so it can be restored after the loop activates each player
        // in turn.
        int savedIndex = SessionRegistry.getActiveIndex();
        this.names = new String[this.pageCount][];
        this.scores = new int[this.pageCount][];

        for (int i = 0; i < this.pageCount; ++i) {
            this.names[i] = new String[this.count];
            this.scores[i] = new int[this.count];
        }

        // Each name is copied into all five pages because each page is sorted on its own.
        for (int i = 0; i < this.count; ++i) {
            for (int page = 0; page < this.pageCount; ++page) {
                this.names[page][i] = SessionRegistry.getNameAt(i);
            }

            // Stats for player i are read while session i is active.
            SessionRegistry.activate(i);
            this.scores[0][i] = ((StorageSession) GameMain.instance).getStat("adventure");
            this.scores[1][i] = ((StorageSession) GameMain.instance).getStat("arcade");
            this.scores[2][i] = ((StorageSession) GameMain.instance).getStat("action");
            this.scores[3][i] = ((StorageSession) GameMain.instance).getStat("arcade_survival");
            this.scores[4][i] = ((StorageSession) GameMain.instance).getStat("action_survival");
        }

        SessionRegistry.activate(savedIndex);

        // Insertion sort of each page by descending score
        for (int page = 0; page < this.pageCount; ++page) {
            for (int i = 1; i < this.count; ++i) {
                int target = i;

                // Walks left while earlier scores are strictly lower, so target ends at the
                // leftmost lower slot and ties keep their order. For example, [5,9,7] becomes
                // [9,5,7] at i=1 and then [9,7,5] at i=2.
                for (int j = i - 1; j >= 0 && this.scores[page][j] < this.scores[page][i]; --j) {
                    target = j;
                }

                if (target != i) {
                    int tempScore = this.scores[page][i];
                    String tempName = this.names[page][i];

                    int k;
                    for (k = i; k > target; --k) {
                        this.scores[page][k] = this.scores[page][k - 1];
                        this.names[page][k] = this.names[page][k - 1];
                    }

                    this.scores[page][target] = tempScore;
                    this.names[page][target] = tempName;
                }
            }
        }

    }

    private void attachPages() {
        this.init();
    }

    private void detachPages() {
        // Neighbours wrap around the five pages: page 0's previous is 4, and page 4's next is 0.
        int previous = this.currentPage == 0 ? 4 : this.currentPage - 1;
        int next = this.currentPage == 4 ? 0 : this.currentPage + 1;

        ((ScrollingTextMesh)this.centerPage.findById(3000)).setTextAndFont(this.createPages(this.currentPage), 16, 0);
        ((ScrollingTextMesh)this.centerPage.findById(2000)).setTextAndFont(this.modeLabel(MODE_ORDER[this.currentPage]), 16, 0);
        // Neighbour pages are rewritten only when transitionDirection is 0; otherwise only the
        // centre page changes. In each page, mesh 3000 gets the list and mesh 2000 the mode label.
        if (this.transitionDirection == 0) {
            ((ScrollingTextMesh)this.leftPage.findById(3000)).setTextAndFont(this.createPages(previous), 16, 0);
            ((ScrollingTextMesh)this.leftPage.findById(2000)).setTextAndFont(this.modeLabel(MODE_ORDER[previous]), 16, 0);
            ((ScrollingTextMesh)this.rightPage.findById(3000)).setTextAndFont(this.createPages(next), 16, 0);
            ((ScrollingTextMesh)this.rightPage.findById(2000)).setTextAndFont(this.modeLabel(MODE_ORDER[next]), 16, 0);
        }

        // Records the current page, so refreshPages below picks its stat key. On page 0, for
        // example, that is "adventure".
        selectedIndex = this.currentPage;

        if (GameMain.canContinue() && ((StorageSession) GameMain.instance).getStat(refreshPages()) > 0) {
            // The button is duplicated only once and reused, so later calls just re-add it.
            if (this.leftButton == null) {
                this.leftButton = ResourceBank.sprite740.duplicate();
                this.leftButton.setPosition(this.leftCornerX, this.leftCornerY);
            }

            this.frontLayer.addChild(this.leftButton);
            this.touchTargets.put((TouchQuad)this.leftButton.findById(2000), 91);
        } else if (this.leftButton != null) {
            this.frontLayer.removeChild(this.leftButton);
        }
    }

    @Override
    public int getId() {
        return 14;
    }

    @Override
    public void refreshHelpText() {
        // Rewrites the page text and button state for the current page.
        this.detachPages();
    }
}
