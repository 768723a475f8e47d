/*
 * Command listener that answers every choice by playing the click haptic pattern on the Display
 * instance; its byte constructor argument is ignored.
 */
package com.jalrorel.sdk.android;

final class DefaultActionHandler implements CommandListener {
    DefaultActionHandler() {
        this((byte) 0);
    }

    private DefaultActionHandler(byte b) {
    }

    @Override // com.jalrorel.sdk.android.CommandListener
    public final void onChoice(GameCommand cmd, BaseComponent item) {
        Display.getInstance((MIDlet) null).play(HapticPattern.CLICK);
    }
}
