package com.jalrorel.sdk.android;

public class SaveSlotScreen extends Screen {

    private SceneNode[] slots;
    /**
     * Stays -1 until the id 3000 node of a filled slot is touched. It then holds that slot index
     * for MessageDialog(6).
     */
    public static int selectedSlot = -1;

    public SaveSlotScreen() {
        buildSlots();
    }

    @Override
    public int getId() {
        return 13;
    }

    private void buildSlots() {
        clearLayers();
        slots = new SceneNode[5];

        int activeCount = SessionRegistry.getCount();

        for (int i = 0; i < 5; i++) {
            String slotName = SessionRegistry.getNameAt(i);
            // Missing names become the literal "EMPTY", so a save actually named EMPTY is drawn as
            // an empty slot.
            if (slotName == null) {
                slotName = "EMPTY";
            }
            SceneNode slot = (slotName.equals("EMPTY") ? ResourceBank.sprite751 : ResourceBank.sprite754).duplicate();
            
            // Rows step down 64.8 units from y 156.6, so slot 4 sits at 156.6 - 259.2 = -102.6.
            slot.setPosition( -176.0f + MathUtil.scale(30.0f), 156.6f - i * 64.8f);
            // Empty slots put their label in node 3000 and filled ones in node 5000. The active
            // storage key gets font 0, all others font 1.
            int textId = slotName.equals("EMPTY") ? 3000 : 5000;
           

            
            ((ScrollingTextMesh) slot.findById(textId)).setTextAndFont(slotName, 16, GameMain.getStorageKey().equals(slotName) ? 0 : 1);
            slots[i] = slot;

            // When exactly one save exists, filled slots hide their id 3000 node.
            if (activeCount == 1) {
                if (!slotName.equals("EMPTY")) {
                    slots[i].findById(3000).setVisible(false);
                }
            }

            backLayer.addChild(slots[i]);
        }

        backButton = ResourceBank.sprite743.duplicate();
        backButton.setPosition(rightCornerX, rightCornerY);
        frontLayer.addChild(backButton);
        touchTargets.put((TouchQuad) backButton.findById(2000), 3);
    }

    @Override
    public void handleInput() {
        if (TouchState.tapped) {
            TouchQuad touchedTouchQuad = TouchableRegistry.findAt(TouchState.tapPoint.getX(), TouchState.tapPoint.getY());
            // A touch outside every registered quad returns early and skips the base handleInput.
            if(touchedTouchQuad == null) return;

            for (int i = 0; i < slots.length; i++) {
                // A node with id 5000 marks a filled slot. Empty slots only react to node 2000,
                // which opens name entry.
                if (slots[i].findById(5000) != null) {
                    if (touchedTouchQuad.equals(slots[i].findById(2000))) {
                        // The current state is saved before switching to the touched slot.
                        GameMain.instance.save();

                        // set the current save slot in GameMain from this Screen
                        int slotIndex = SessionRegistry.indexOfValue(((ScrollingTextMesh) slots[i].findById(5000)).getText());
                        SessionRegistry.activate(slotIndex);

                        if (GameMain.instance.soundEnabled) {
                            SoundManager.resumeMusic();
                        } else {
                            SoundManager.pauseAll();
                        }

                        // The selected slot is redrawn with font 0 and the others with font 1,
                        // matching the highlight used in buildSlots.
                        for (int j = 0; j < slots.length; j++) {
                            if (i == j) {
                                ScrollingTextMesh tm = (ScrollingTextMesh) slots[j].findById(5000);
                                String text = tm.getText();
                                tm.setText("", 16);
                                tm.setTextAndFont(text, 16, 0);
                            } else {
                                ScrollingTextMesh tm = (ScrollingTextMesh) slots[j].findById(5000);
                                // Empty slots have no 5000 node.
                                if (tm != null) {
                                    String text = tm.getText();
                                    tm.setText("", 16);
                                    tm.setTextAndFont(text, 16, 1);
                                }
                            }
                        }

                        TouchState.tapped = false;
                    } else if (touchedTouchQuad.equals(slots[i].findById(4000))) {
                        ScreenManager.setScreen(new NameEntryScreen(i));
                        TouchState.tapped = false;
                    } else if (touchedTouchQuad.equals(slots[i].findById(3000))) {
                        selectedSlot = i;
                        ScreenManager.setScreen(new MessageDialog(6));
                        TouchState.tapped = false;
                    }
                } else {
                    if (touchedTouchQuad.equals(slots[i].findById(2000))) {
                        ScreenManager.setScreen(new NameEntryScreen(i));
                        TouchState.tapped = false;
                    }
                }
            }

        }
        super.handleInput();
    }
}
