/*
 * The field is not final, so any code can reassign it, and every later fetch reads the new value.
 */
package config;

public class Endpoints {
	/** Where fetchConfig gets the config; a test or run points it at a local server. */
	public static String configUrl = "http://localhost:8080/config";
}
