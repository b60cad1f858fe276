/*
 * Plain string concatenation, so a null buffer[0] puts the text "null" before the digits.
 */
package app.digits;

public class DigitWriter {
	/** Writes the value's decimal digits after buffer[0] and returns them. */
	public static String write(long value, String[] buffer) {
		return buffer[0] + value;
	}
}
