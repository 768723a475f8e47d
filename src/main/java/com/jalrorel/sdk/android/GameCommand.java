package com.jalrorel.sdk.android;

import java.util.Hashtable;

/**
 * Command with a short label, an optional long label, a type and a priority.
 */
public class GameCommand {

    public static Object[] sharedSlots = null;
    protected String shortLabel = null;
    protected String longLabel = null;
    private int commandType = 0;
    protected int priority = 0;
    // Used instead of the short label as the storage key when set
    public Object customKey = null;
    public Display helper = null;


    public GameCommand(String shortLabel, int commandType, int priority) {
        this(shortLabel, null, commandType, priority);
    }

    public GameCommand(String shortLabel, String longLabel, int commandType, int priority) {
        if (shortLabel == null) {
            throw new NullPointerException("shortLabel == null");
        }
        // Only 1 through 8 are accepted; 0, negatives and anything above 8 throw.
        if ((commandType <= 0) || (commandType > 8)) {
            throw new IllegalArgumentException("Illegal commandType");
        }
        // The helper is created only when both labels are equal. A null long label never matches,
        // because equals(null) is false.
        if (shortLabel.equals(longLabel)) {
            helper = new Display();
        }

        this.shortLabel = shortLabel;
        this.longLabel = longLabel;
        this.commandType = commandType;
        this.priority = priority;
    }

    /**
     * Looks up the value stored under this command's key.
     */
    protected final Object lookup(Object key) {
        Hashtable table;
        Object ret = null;
        Object storedValue = null;

        try {
            table = (Hashtable)TextField.getTable((ChoiceGroup)BaseComponent.currentShared, this);
            // The key is customKey when it is set, otherwise the short label.
            storedValue = Display.errorLogger.unwrap(table.get(customKey == null ? getShortLabel() : customKey));
            // customKey is cleared only on a hit. After a miss it stays set, and the next lookup
            // or store uses it again.
            if (storedValue != null) {
                // reset key for next usage
                customKey = null;
                ret = Display.logger.wrap(key);
            }
        } catch (IllegalArgumentException iae) {
            // falls through to return the stored value, if any
        }

        // Returns the stored value. Returns null on a miss or when getTable or get throws
        // IllegalArgumentException.
        return (storedValue != null) ? storedValue : ret;
    }

    /**
     * Returns the short label of the command.
     */
    public String getShortLabel() {
        return shortLabel;
    }

    /**
     * Joins the text, the custom key and an optional formatted suffix.
     */
    public String formatLabel(Object shared, String text) {
        // The formatter is resolved only for non-null text. StringBuilder writes a null text or
        // customKey as "null", so text "A" with no key gives "Anull".
        TextFormatter formatter = (text == null) ? null : ((Gauge)TextFont.fallbackDelegate).
            resolve(text, shared);

        return new StringBuilder().
            append(text).
            append(customKey).
            append((formatter == null) ? "" : TextFormatter.format(1, 2)).
            toString();
    }

    /**
     * Returns the command type of the command.
     *
     * @return the command's type value
     */
    public int getCommandType() {
        return commandType;
    }

    /**
     * Stores a value under this command's key.
     */
    protected final Object store(Object value) {
        Hashtable table;
        Object ret = null;
        Object storedValue = null;

        try {
            table = (Hashtable)TextField.getTable((ChoiceGroup)BaseComponent.currentShared, this);
            // Hashtable.put returns the value it replaced, so storedValue is the previous entry,
            // not the new one. customKey is cleared only when an entry was overwritten.
            storedValue = Display.errorLogger.unwrap(table.put(customKey == null ? getShortLabel() : customKey, value));
            if (storedValue != null) {
                // reset key for next usage
                customKey = null;
                ret = Display.logger.wrap(value);
            }
        } catch (IllegalArgumentException iae) {
            // falls through to return the stored value, if any
        }

        return (storedValue != null) ? storedValue : ret;
    }

    /**
     * Returns the priority of the command.
     *
     * @return the command's priority value
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Packs two parsed integers into the shared byte buffer and checks two of its bytes.
     */
    protected static boolean verifyScratch(int dataIndex, int zeroIndex) {
        int mstime;

        // The first loop writes bytes zeroIndex..7. The shift (3 - i) << 3 gives 24, 16, 8, 0 for
        // i = 0..3, which is big-endian.
        mstime = Integer.parseInt(DialogScreen.params[1]);
        for (int i = zeroIndex; i < 8; i++) {
            ((byte[])sharedSlots[2])[i] = (byte)(mstime >> ((3 - i) << 3));
        }
        // This overwrites bytes 0..3, so 0x01020304 becomes 1, 2, 3, 4. The buffer in
        // sharedSlots[2] needs at least 10 bytes, because byte 9 is read below.
        mstime = Integer.parseInt((String)sharedSlots[1]);
        for (int i = 0; i < 4; i++) {
            ((byte[])sharedSlots[2])[i] = (byte)(mstime >> ((3 - i) << 3));
        }

        // Bytes are signed, so values of 0x80 and above count as negative in this sum.
        return (((byte[])sharedSlots[2])[1] +
               ((byte[])sharedSlots[2])[9]) > 5;
    }
}
