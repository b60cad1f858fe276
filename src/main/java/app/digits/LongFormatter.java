/*
 * Formats a long by handing it, with one shared single-slot array, to DigitWriter.
 */
package app.digits;

public class LongFormatter {
    private static final String[] buffer = new String[1];
    static {
        buffer[0] = "";
    }

    public static String format(long value) {
        return DigitWriter.write(value, buffer);
    }
}
