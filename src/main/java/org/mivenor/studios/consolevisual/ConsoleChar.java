/*
 * Stores one drawn cell: a character plus the color, bold and italic flags in force when
 * CharLayer.setChar created it. toString returns only the character.
 */
package org.mivenor.studios.consolevisual;

class ConsoleChar {
    private final char ch;
    private final int color;
    private boolean bold, italic;
    ConsoleChar(char ch, int color, boolean bold, boolean italic) {
        this.ch = ch;
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    char getChar() {
        return ch;
    }

    int getColor() {
        return color;
    }

    @Override
    public String toString() {
        return String.valueOf(ch);
    }

    boolean isBold() {
        return bold;
    }

    boolean isItalic() {
        return italic;
    }
}
