package com.jalrorel.sdk.android;

public class MessageScreen extends Screen {

    private SceneNode layer;

    public MessageScreen() {
        initLayout();
    }

    private void initLayout() {
        clearLayers();
        layer = ResourceBank.sprite755.duplicate();
        layer.setPosition(0.0f, 0.0f);
        frontLayer.addChild(layer);
    }
    

    @Override
    protected void handleInput() {
        // A touch anywhere closes the scene. The touch flag is cleared so later handlers do not
        // see it.
        if (TouchState.tapped) {
            ScreenManager.setScreen(null);
            TouchState.tapped = false;
        }
    }

    public void showText(String str) {
        // The layout must contain a ScrollingTextMesh with id 2000, otherwise the cast or the call
        // fails.
        ScrollingTextMesh tm = (ScrollingTextMesh) layer.findById(2000);
        tm.setTextAndFont(str, 16, 0);
    }

    @Override
    public int getId() {
        return 11;
    }

    public void exit() {
        ScreenManager.goBack();
    }

    @Override
    protected void updateTransition() {
        // State 1 settles to 0, and state -1 notifies the close listener.
        if (transitionDirection == 1) {
            transitionDirection = 0;
        } else if (transitionDirection == -1) {
            ScreenManager.goBack();
        }
    }

}
