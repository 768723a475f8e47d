package com.jalrorel.sdk.android;

public class MenuScreen extends Screen {

    @Override
    public int getPanelCount() {
        return 1;
    }
    private SceneNode beginnerButton;
    private SceneNode advancedButton;
    private SceneNode expertButton;
    public int pageIndex;

    public MenuScreen() {
        buildButtons();
    }

    private void buildButtons() {
        resetLayout();

        advancedButton = ResourceBank.advancedButtonTemplate.duplicate();
        advancedButton.setPosition(-83, 64f - MathUtil.scale((12f * 1.075f)));
        ((LinkTextView) advancedButton.findById(3000)).setTextAndFont(
                BitmapFont.localize("T_ADVANCED"), 16, 1);
        (centerPanel).add(advancedButton);
        (actionMap).put((TouchQuad) advancedButton.findById(2000), 19);

        beginnerButton = ResourceBank.beginnerButtonTemplate.duplicate();
        beginnerButton.setPosition(advancedButton.getX() - 33 - 167, 64f - MathUtil.scale((12f * 1.075f)));
        ((LinkTextView) beginnerButton.findById(3000)).setTextAndFont(
                BitmapFont.localize("T_BEGINNER"), 16, 1);
        (centerPanel).add(beginnerButton);
        (actionMap).put((TouchQuad) beginnerButton.findById(2000), 18);

        expertButton = ResourceBank.expertButtonTemplate.duplicate();
        expertButton.setPosition(advancedButton.getX() + 166 + 33, 64f - MathUtil.scale((12f * 1.075f)));
        ((LinkTextView) expertButton.findById(3000)).setTextAndFont(
                BitmapFont.localize("T_EXPERT"), 16, 1);
        (centerPanel).add(expertButton);
        (actionMap).put((TouchQuad) expertButton.findById(2000), 20);

        navButton = ResourceBank.navButtonTemplate.duplicate();
        navButton.setPosition(navX, navY);
        (bottomPanel).add(navButton);
        (actionMap).put((TouchQuad) navButton.findById(2000), 55);
    }

    public void openSelectedScene() {
        switch (pageIndex) {
            case 0:
                SceneManager.switchTo(new LevelSelectScreen2());
                break;
            case 1:
                SceneManager.switchTo(new GameModeMenu());
                break;
            default:
                break;
        }
    }
}
