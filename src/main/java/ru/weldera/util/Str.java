package ru.weldera.util;

/**
 * String helpers.
 */
public class Str {

    /**
     * Pads a decimal value on the left to a fixed length; a longer value keeps
     * its last length characters (2026 with length 2 gives "26").
     * @param value  value to format
     * @param fill   padding text
     * @param length length of the result
     * @return padded value
     */
    public static String fillLeft(int value, String fill, int length) {
        String text = String.valueOf(value);
        while ( text.length() < length ) {
            text = fill + text;
        }
        return text.substring(text.length() - length);
    }
}
