/*
 * Lays out marked-up text word by word in its rectangle and wraps to the next row when a word
 * would pass the right edge. The text is cut at each § into segments. A segment that starts with §
 * and a code letter first applies that code to the layer: a new paragraph, a fixed color, bold,
 * italic or a reset. Then its words are printed. The setters only store values, so nothing appears
 * until draw is called, and draw prints over the cells without clearing them.
 */
package org.mivenor.studios.consolevisual.components;

import android.graphics.Color;

import org.mivenor.studios.consolevisual.CharLayer;

//each § marker starts a segment with one modifier
public class MultilineText extends Component {
    private String text = "";
    private int textColor = Color.WHITE;
    /**
     * Column where each paragraph starts, the first one included; rows that follow a wrap start at
     * column 0.
     */
    private int paragraphOffset = 0;

    public MultilineText(CharLayer layer, int start_x, int start_y, int end_x, int end_y) {
        super(layer, start_x, start_y, end_x, end_y);
    }

    public MultilineText setText(String text) {
        this.text = text;
        return this;
    }

    public MultilineText setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public MultilineText setParagraphOffset(int paragraphOffset) {
        this.paragraphOffset = paragraphOffset;
        return this;
    }

    @Override
    public void onTap(int x, int y) {

    }

    @Override
    public void onTapDown(int x, int y) {

    }

    @Override
    public void onTapUp(int x, int y) {

    }

    @Override
    public void draw() {
        layer.setColor(textColor);
        // bounds.width() counts every cell, so 10 columns give width 10.
        int width = bounds.width();
        int line_pos = bounds.top;
        int pos = paragraphOffset;
        int start = 0;

        while(true) {
            // Searching from start + 1 skips the § that begins the current segment; otherwise the
            // same marker would be found again and start would never advance.
            int last_sign = text.indexOf('§', start + 1);
            String line;
            if (last_sign == -1) {
                line = text.substring(start);
            } else {
                line = text.substring(start, last_sign);
            }

            // A lone § with nothing after it is too short to be a marker, so it is printed as
            // text.
            if (line.length() > 1 && line.charAt(0) == '§') {
                switch (line.charAt(1)) {
                    // Paragraph: move to the next row and back to the paragraph offset column.
                    case 'p': {
                        pos = paragraphOffset;
                        line_pos++;
                        break;
                    }
                    case '0': {
                        layer.setColor(Color.BLACK);
                        break;
                    }
                    case '1': {
                        layer.setColor(Color.WHITE);
                        break;
                    }
                    case '2': {
                        layer.setColor(Color.MAGENTA);
                        break;
                    }
                    case '3': {
                        layer.setColor(Color.GREEN);
                        break;
                    }
                    case '4': {
                        layer.setColor(Color.BLUE);
                        break;
                    }
                    case '5': {
                        layer.setColor(Color.RED);
                        break;
                    }
                    case '6': {
                        layer.setColor(Color.YELLOW);
                        break;
                    }
                    case '7': {
                        layer.setColor(Color.CYAN);
                        break;
                    }
                    case '8': {
                        layer.setColor(Color.DKGRAY);
                        break;
                    }
                    case '9': {
                        layer.setColor(Color.LTGRAY);
                        break;
                    }
                    case 'a': {
                        layer.setColor(Color.GRAY);
                        break;
                    }
                    case 'l': {
                        layer.setBold(true);
                        break;
                    }
                    case 'r': {
                        layer.setBold(false);
                        layer.setItalic(false);
                        layer.setColor(textColor);
                        break;
                    }
                    case 'i': {
                        layer.setItalic(true);
                        break;
                    }
                    // Any other letter after §, a space included, stops drawing with an exception.
                    default: {
                        throw new RuntimeException("Unsupported text marker");
                    }
                }
                line = line.substring(2);
            }

            if (!line.isEmpty()) {
                // Splitting on single whitespace makes a run of spaces produce empty words, and
                // each empty word moves the column on by one.
                String[] words = line.split("\\s");
                for (String word : words) {
                    // A word longer than the row is skipped, not broken.
                    if (word.length() <= width) {
                        // Example: width 10, column 7, word "four": 4 + 7 > 10, so it goes to the
                        // next row at column 0, and after the word and its space the column is 5.
                        if (word.length() + pos > width) {
                            line_pos++;
                            pos = 0;
                        }
                        layer.print(bounds.left + pos, line_pos, word);
                        pos += word.length() + 1;
                    }
                }
            }
            if (last_sign == -1) {
                break;
            }

            start = last_sign;
        }
    }
}
