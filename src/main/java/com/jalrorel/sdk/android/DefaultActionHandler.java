package com.jalrorel.sdk.android;

final class DefaultActionHandler implements Choice {
    DefaultActionHandler() {
        this((byte) 0);
    }

    private DefaultActionHandler(byte b) {
    }

    /**
     * Ignores the command and the item. Every action only plays the click haptic.
     */
    @Override // com.jalrorel.sdk.android.Choice
    public final void onChoice(GameCommand cmd, BaseComponent item) {
        Haptics.getInstance((Actor) null).play(HapticPattern.CLICK);
    }
}
