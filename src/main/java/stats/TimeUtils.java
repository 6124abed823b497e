/*
 * Returns the current wall-clock time in milliseconds since the epoch.
 */
package stats;

public class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }
}
