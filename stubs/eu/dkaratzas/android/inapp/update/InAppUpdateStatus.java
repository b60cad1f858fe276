// Stand-in for the in-app update library's check result: never an update.
package eu.dkaratzas.android.inapp.update;

/**
 * Empty, unlike the library's status, which carries update state.
 */
public class InAppUpdateStatus {
}
