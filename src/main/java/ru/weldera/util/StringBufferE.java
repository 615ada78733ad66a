package ru.weldera.util;

/**
 * Joins items into one text: a separator stands between items (none before the first),
 * and an item may be wrapped in quotes.
 */
public class StringBufferE {

    // Joined text
    private StringBuilder myBuffer = new StringBuilder();

    // Quotes used by appendQuoted
    private String myQuote;

    // Separator placed between items
    private String mySeparator;

    // True until the first item is appended
    private boolean myEmpty = true;

    /**
     * Creates an empty buffer.
     * @param quote     quotes placed around items by {@link #appendQuoted(String)}
     * @param separator text placed between items
     */
    public StringBufferE(String quote, String separator) {
        myQuote = quote;
        mySeparator = separator;
    }

    /**
     * Appends an item; an empty item still counts, so the separator is added before the next one.
     * @param item text to append
     */
    public void append(String item) {
        if ( !myEmpty ) {
            myBuffer.append(mySeparator);
        }
        myBuffer.append(item);
        myEmpty = false;
    }

    /**
     * Appends an item wrapped in the quotes.
     * @param item text to append
     */
    public void appendQuoted(String item) {
        append(myQuote + item + myQuote);
    }

    /**
     * Removes all the items.
     */
    public void clear() {
        myBuffer.setLength(0);
        myEmpty = true;
    }

    /**
     * Gives the joined text.
     * @return items joined by the separator
     */
    @Override
    public String toString() {
        return myBuffer.toString();
    }
}
