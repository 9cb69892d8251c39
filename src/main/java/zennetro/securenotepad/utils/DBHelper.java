/*
 * Two process-wide mutable boolean flags shared as static state.
 */
package zennetro.securenotepad.utils;

public class DBHelper {


    public static boolean isLocked = true;
    public static boolean isLockedText = false;

}
