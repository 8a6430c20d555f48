/*
 * Draws strings from a sprite sheet of glyph frames, using a table with three bytes per character:
 * the advance for style 0, the advance for style 1 and the sprite frame. A character finds its row
 * by subtracting firstChar, so the default table starts at space, and setTable replaces the table
 * and that base together. measure adds up the advances, which lets drawAligned shift the start x
 * for centred or right alignment before drawText paints each glyph. Both drawing methods return
 * the line height of the current style.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class BitmapFont {
    private Sprite glyphs;
    /**
     * Line heights indexed by style; the constructor overwrites both with the sprite height plus
     * an offset.
     */
    private short[] offsets = {
        18, 10,
    };
    private short style;
    private short firstChar = 32;
    private byte[] glyphTable = {
    // Advance (style 0), advance (style 1), frame
    // Space and punctuation
        4,  3, 45,
        0,  3, 26,
        4,  3, 27,
        0,  3, 31,
        0,  3, 31,
        9,  7, 46,
       10,  8, 45,
        0,  3, 27,
        6,  5, 28,
        6,  5, 29,
        0,  5, 31,
        0,  5, 31,
        0,  3, 44,
        8,  5, 30,
        4,  3, 31,
        0,  3, 31,
    // Digits
        8,  7, 34,
        7,  5, 35,
        8,  7, 36,
        8,  7, 37,
        8,  7, 38,
        8,  7, 39,
        8,  7, 40,
        8,  7, 41,
        8,  7, 42,
        8,  7, 43,
    // Punctuation
        3,  3, 33,
        0,  3, 31,
        0,  9, 31,
        0,  9, 31,
        0,  9, 31,
        8,  6, 32,
        0,  6, 31,
    // Uppercase letters
       10,  8,  0,
        9,  7,  1,
       10,  7,  2,
       11,  8,  3,
        9,  7,  4,
        9,  7,  5,
       10,  7,  6,
       10,  8,  7,
        6,  5,  8,
        8,  6,  9,
       10,  7, 10,
        8,  7, 11,
       10,  8, 12,
       10,  8, 13,
       10,  7, 14,
       10,  7, 15,
       10,  8, 16,
       10,  7, 17,
       10,  7, 18,
       10,  7, 19,
       10,  8, 20,
       10,  7, 21,
       10,  8, 22,
       10,  7, 23,
       10,  7, 24,
       10,  7, 25,
    // Punctuation
        0,  5, 28,
        0,  5, 31,
        0,  5, 29,
        0,  5, 31,
        0,  5, 31,
        0,  3, 27,
    };

    public BitmapFont(Sprite glyphs, int size, int offset1, int offset2) {
        this.glyphs =  glyphs;
        this.offsets[0] =
            (short)(glyphs.getHeight() + offset1);
        this.offsets[1] =
            (short)(glyphs.getHeight() + offset2);
    }

    /**
     * Only 0 and 1 work here, because style indexes both offsets and the first two columns of each
     * table row.
     */
    public void setStyle(int num) {
        this.style = (short)num;
    }

    public void setTable(byte[] table, char firstChar) {
        this.glyphTable = table;
        this.firstChar = (short)firstChar;
    }

    public int measure(String text) {
        int x = 0;
        for (int i = 0; i < text.length(); i++) {
            x += getAdvance(text.charAt(i));
        }
        return x;
    }

    public int getHeight() {
        return offsets[style];
    }

    private int getFrame(char symbol) {
        // With firstChar 32, 'A' (65) gives row 33, which starts at byte 99. A character outside
        // the table falls back to frame 32.
        int editedIndex = (symbol - firstChar) * 3;
        if (editedIndex >= 0 && editedIndex < glyphTable.length)
            return glyphTable[editedIndex + 2];
        else
            return 32;
    }

    private int getAdvance(char symbol) {
        int editedIndex = (symbol - firstChar) * 3;
        byte result;
        if (editedIndex >= 0 && editedIndex < glyphTable.length) {
            result = glyphTable[editedIndex + style];
            // A zero advance means the character has no width of its own, so the sprite frame
            // width is used instead.
            if (result != 0)
                return result;
        }
        return glyphs.getWidth();
    }

    public int drawText(Graphics graphics, String text, int x, int y) {
        for (int i = 0; i < text.length(); i++) {
            char symbol = text.charAt(i);
            // Spaces move x forward without painting a frame.
            if (symbol == ' ') {
                x += getAdvance(symbol);
                continue;
            }

            int glyphFrame = getFrame(symbol);
            glyphs.setFrame(glyphFrame);
            glyphs.setPosition(x, y);
            glyphs.paint(graphics);

            x += getAdvance(symbol);
        }
        return this.offsets[this.style];
    }

    // Returns the used font height
    public int drawAligned(Graphics graphics, String text, int areaX,
            int areaRight, int y, int alignment) {
        switch (alignment) {
        case 0:
            drawText(graphics, text, areaX, y);
            break;
        case 1:
            drawText(graphics, text, areaX
                    + (areaRight - areaX - measure(text)) / 2, y);
            break;
        case 2:
            drawText(graphics, text, areaRight - measure(text), y);
            break;
        }
        return this.offsets[this.style];
    }
}
