/*
 * Word-wraps a string to a width with a TextFont and draws the lines inside a box, aligned by
 * anchor bits and cut short with "..." when they exceed the box height. Wrapped lines are cached;
 * setBounds and setText clear the cache and cached sizes so the next draw or size query wraps
 * again with the current width.
 */
package com.jalrorel.sdk.android;

import java.util.Vector;

public final class WrappedText implements LayoutItem
{
    private Vector lines = null;
    private int textHeight = -1;
    private int textWidth = -1;
    private String text;
    private TextFont font;
    private int posX;
    private int posY;
    private int width;
    private int height;
    private int anchor;

    /**
     * Uses the full wrapped text height as the box height and passes id through as the anchor
     * bits.
     */
    public WrappedText(String text, TextFont font, int align, int id)
    {
        this(text, font, 0, 0, align, countLines(text, font, align), id);
    }

    /**
     * align becomes the wrap width, lineHeight the box height (raised to at least one font line),
     * and alignFlag the anchor bits; the text is wrapped immediately.
     */
    public WrappedText(String text, TextFont font, int x, int y, int align,
                   int lineHeight, int alignFlag)
    {
        int lineHeight2 = lineHeight;
        lineHeight2 = lineHeight2 < font.getHeight() ? font.getHeight() : lineHeight2;
        this.text = text;
        this.font = font;
        posX = x;
        posY = y;
        width = align;
        height = lineHeight2;
        anchor = alignFlag;
        lines = splitLines(text, font, align);
        textHeight = font.getHeight() * lines.size();
    }

    /**
     * Returns the height of the wrapped text, not a line count: font height times number of lines.
     */
    public static int countLines(String text, TextFont font, int maxWidth)
    {
        Vector lines = splitLines(text, font, maxWidth);
        return font.getHeight() * lines.size();
    }

    /**
     * Greedily takes characters until a newline or until the next character would make the line
     * reach width, then, if more than one character follows and over four were taken, backs up to
     * the last space or newline, breaking mid-word when there is none. Wrapping "hello world"
     * where 9 characters fit stops at index 9, backs up to the space at 5, emits "hello", skips
     * the space and emits "world".
     */
    private static Vector splitLines(String text, TextFont font, int width)
    {
        Vector result = new Vector();
        while (true) {
            String word = "";
            int pos;
            for (pos = 0; pos < text.length(); ++pos) {
                char nextChar = text.charAt(pos);
                if (nextChar == '\n' || font.measureWidth(word + nextChar) >= width) {
                    break;
                }
                word = word + nextChar;
            }

            if (text.length() > pos + 1 && pos > 4) {
                while (text.charAt(pos) != ' ' &&
                        text.charAt(pos) != '\n' && pos != 0) {
                    --pos;
                }
                if (pos == 0) {
                    pos = word.length();
                }
            }
            result.addElement(word.substring(0, pos));
            // Stops at the end of the text, or when not even one character fits, which emits an
            // empty line and drops the rest; a leading newline instead yields a blank line and
            // continues.
            if (pos == text.length() || pos == 0 && text.charAt(0) != '\n') {
                break;
            }

            // One separating space or newline is consumed so the next line does not start with it.
            if (text.charAt(pos) == '\n' || text.charAt(pos) == ' ') {
                ++pos;
            }

            text = text.substring(pos);
        }

        return result;
    }

    public final String getText()
    {
        return text;
    }

    public final void setBounds(int newX, int newY)
    {
        // newX is a right edge, so the width becomes newX - posX; newY is taken as the height
        // directly.
        lines = null;
        textWidth = -1;
        textHeight = -1;
        width = newX - posX;
        height = newY;
    }

    @Override
    public final void draw(AbstractGraphics g1)
    {
        if (lines == null) {
            lines = splitLines(text, font, width);
        }
        int cnt = lines.size();
        int totalHeight = font.getHeight() * cnt;

        int startX;
        // Keeps as many lines as whole font heights fit, at least one, and replaces the last three
        // characters of the final kept line with "...": font height 14 and box 40 keep 2 lines.
        // The cached vector is shortened too, so the cut persists until the cache is cleared.
        if (totalHeight > height && cnt > 1) {
            totalHeight = height;
            cnt = Math.max(totalHeight / font.getHeight(), 1);
            lines.setSize(cnt);
            String lastLine =(String) lines.elementAt(cnt - 1);
            lastLine = lastLine.substring(0, Math.max(0, lastLine.length() - 3)).
                       concat("...");
            lines.removeElementAt(cnt - 1);
            lines.addElement(lastLine);
        }

        int lineH = height;
        int startY = 0;
        // Bit 8 keeps text at the top, otherwise bit 16 aligns it to the bottom and bit 64 centres
        // it; a 100-high box with 28 of text centred starts at 36.
        if ((anchor & 8) != 8) {
            if ((anchor & 0x10) == 16) {
                startY = lineH - totalHeight;
            } else if ((anchor & 0x40) == 64) {
                startY = 0 + (lineH - totalHeight) / 2;
            }

        }
        for (int line = 0; line < cnt; ++line) {
            String lineText = (String) lines.elementAt(line);
            TextFont drawFont = font;
            AbstractGraphics gr = g1;
            int y = startY + font.getHeight() * line;
            int textW = font.measureWidth(lineText);
            lineH = width;
            startX = 0;
            // Per line, bit 2 keeps it at the left, otherwise bit 4 aligns it right and bit 32
            // centres it within width.
            if ((anchor & 2) != 2) {
                if ((anchor & 4) == 4) {
                    startX = lineH - textW;
                } else if ((anchor & 0x20) == 32) {
                    startX = 0 + (lineH - textW) / 2;
                }

            }
            drawFont.drawString(gr, lineText, startX, y, 0);
        }
    }

    public final void setText(String newText)
    {
        text = newText;
        // Passes the current right edge and height back, so only the cached lines and sizes are
        // reset.
        setBounds(posX + width, height);
    }

    @Override
    public final boolean isSelectable()
    {
        return true;
    }

    public final int getHeight2()
    {
        if (textHeight == -1) {
            // Wraps lazily with the current width and caches the total height.
            textHeight = countLines(text, font, width);
        }
        return textHeight;
    }

    public final int getTextWidth()
    {
        // Width of the whole text on one unwrapped line, cached until setBounds.
        if (textWidth == -1) {
            String measured = text;
            textWidth = font.measureWidth(measured);
        }
        return textWidth;
    }

    @Override
    public final int getX()
    {
        return posX;
    }

    @Override
    public final int getY()
    {
        return posY;
    }

    @Override
    public final String toString()
    {
        return "text" + text;
    }
}
