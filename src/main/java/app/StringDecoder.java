/*
 * decode returns its argument unchanged, so every caller gets back the literal it passed.
 */
package app;

/** The code hides its own strings behind decode(); they are held emptied, and nothing is decoded. */
public class StringDecoder {

    public static String decode(String s) {
        return s;
    }
}
