/*
 * Keeps the Command array made once by Command.createArray(6, 6) and hands it out through
 * getCells; its onChoice callback ignores every choice.
 */
package com.jalrorel.sdk.android;

final class CellGrid implements CommandListener
{
    private final Command[] cells;

    CellGrid()
    {
        cells=Command.createArray(6, 6);
    }

    Command[] getCells()
    {
        return cells;
    }

    @Override
    public final void onChoice(GameCommand choice, BaseComponent component)
    {}
}
