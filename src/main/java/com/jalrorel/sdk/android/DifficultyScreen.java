/*
 * Builds a row of three difficulty buttons in the back layer and a back button in the front layer,
 * mapping each button's touch quad (child id 2000) to an action code. openSelectedScene then opens
 * a screen chosen by pageIndex.
 */
package com.jalrorel.sdk.android;

public class DifficultyScreen extends Screen {

    @Override
    public int getId() {
        return 1;
    }
    private SceneNode beginnerButton;
    private SceneNode advancedButton;
    private SceneNode expertButton;
    public int pageIndex;

    public DifficultyScreen() {
        buildButtons();
    }

    private void buildButtons() {
        clearLayers();

        // The advanced button is placed first because the other two are positioned from its x; all
        // three share the y of 64 minus the scaled 12.9.
        advancedButton = ResourceBank.sprite720.duplicate();
        advancedButton.setPosition(-83, 64f - MathUtil.scale(12f * 1.075f));
        ((ScrollingTextMesh) advancedButton.findById(3000)).setTextAndFont(
                BitmapFont.localize("T_ADVANCED"), 16, 1);
        backLayer.add(advancedButton);
        // Touching this button reports code 19; beginner, expert and back report 18, 20 and 55.
        touchTargets.put((TouchQuad) advancedButton.findById(2000), 19);

        beginnerButton = ResourceBank.sprite719.duplicate();
        // At x = -83 - 33 - 167 = -283, left of the advanced button.
        beginnerButton.setPosition(advancedButton.getX() - 33 - 167, 64f - MathUtil.scale(12f * 1.075f));
        ((ScrollingTextMesh) beginnerButton.findById(3000)).setTextAndFont(
                BitmapFont.localize("T_BEGINNER"), 16, 1);
        backLayer.add(beginnerButton);
        touchTargets.put((TouchQuad) beginnerButton.findById(2000), 18);

        expertButton = ResourceBank.sprite721.duplicate();
        // At x = -83 + 166 + 33 = 116, right of the advanced button.
        expertButton.setPosition(advancedButton.getX() + 166 + 33, 64f - MathUtil.scale(12f * 1.075f));
        ((ScrollingTextMesh) expertButton.findById(3000)).setTextAndFont(
                BitmapFont.localize("T_EXPERT"), 16, 1);
        backLayer.add(expertButton);
        touchTargets.put((TouchQuad) expertButton.findById(2000), 20);

        backButton = ResourceBank.sprite743.duplicate();
        backButton.setPosition(rightCornerX, rightCornerY);
        frontLayer.add(backButton);
        touchTargets.put((TouchQuad) backButton.findById(2000), 55);
    }

    public void openSelectedScene() {
        switch (pageIndex) {
            case 0:
                ScreenManager.setScreen(new LevelGridScreen());
                break;
            case 1:
                ScreenManager.setScreen(new GameModeMenu());
                break;
            // Any other pageIndex opens no screen.
            default:
                break;
        }
    }
}
