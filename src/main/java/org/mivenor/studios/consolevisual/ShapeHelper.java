package org.mivenor.studios.consolevisual;

/**
 * Helper for drawing simple shapes
 */
public class ShapeHelper {
    private CharLayer layer;

    /**
     * Creates {@link ShapeHelper}
     * @param consoleView {@link ConsoleView} to draw in main layer
     */
    public ShapeHelper(ConsoleView consoleView) {
        layer = consoleView.getMainLayer();
    }

    /**
     * Creates {@link ShapeHelper}
     * @param layer {@link CharLayer} to draw
     */
    public ShapeHelper(CharLayer layer) {
        this.layer = layer;
    }

    /**
     * Draws number at specified position
     * @param x x position in layer
     * @param y y position in layer
     * @param number number character to draw
     * @param replacement replacement character to be drawn instead of zeroes
     * @return draw width
     */
    public int drawNumber(int x, int y, int number, char replacement) {
        // Each glyph is 5 rows tall. Digit 1 is 2 columns wide, digit 7 is 3 columns wide, and
        // every other digit is 4 columns wide.
        String[] str;
        switch (number) {
            case 0:
                str = new String[]{"0000", "0  0", "0  0", "0  0", "0000"};
                break;
            case 1:
                str = new String[]{" 0", "00", " 0", " 0", " 0"};
                break;
            case 2:
                str = new String[]{" 00 ", "0  0", "  0 ", " 0  ", "0000"};
                break;
            case 3:
                str = new String[]{" 00 ", "0  0", "  0 ", "0  0", " 00 "};
                break;
            case 4:
                str = new String[]{"  00", " 0 0", "0000", "   0", "   0"};
                break;
            case 5:
                str = new String[]{"0000", "0   ", "0000", "   0", "0000"};
                break;
            case 6:
                str = new String[]{"0000", "0   ", "0000", "0  0", "0000"};
                break;
            case 7:
                str = new String[]{"000", "  0", " 0 ", "0  ", "0  "};
                break;
            case 8:
                str = new String[]{" 00 ", "0  0", " 00 ", "0  0", " 00 "};
                break;
            case 9:
                str = new String[]{"0000", "0  0", "0000", "   0", "0000"};
                break;
            default:
                // Only single digits are supported; negative and multi-digit numbers throw.
                throw new UnsupportedOperationException();
        }
        for (int i = 0; i < str.length; i++) {
            // Only '0' cells take the replacement character; spaces are left as spaces.
            str[i] = str[i].replace('0', replacement);
        }
        layer.drawArray(x, y, str);
        // All rows of a glyph have the same length, so the returned width can advance x. Drawing 1
        // then 7 places the 7 at x + 2.
        return str[0].length();
    }
}
