/*
 * Compares a millisecond timestamp with the wall clock; a time exactly equal to now counts as
 * expired.
 */
package storage;

public class ExpiryChecker {
	/** True when the given time (ms) is not in the future; 0, unset, is past. */
	public static boolean isExpired(long expiryTime) {
		return expiryTime <= System.currentTimeMillis();
	}
}
