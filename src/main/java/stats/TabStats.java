/*
 * Gives each of the three tab pages its own entry point, which forwards the start and end times to
 * PageTracker.trackPage with that tab's page number.
 */
package stats;

/**
 * 主页三个 tab 的停留时长上报
 */
public class TabStats {

    public static void logHomeDuration(long startTime, long endTime) {
        PageTracker.trackPage(PageTracker.PAGE_HOME, startTime, endTime);
    }

    public static void logLeftDuration(long startTime, long endTime) {
        PageTracker.trackPage(PageTracker.PAGE_LEFT, startTime, endTime);
    }

    public static void logRightDuration(long startTime, long endTime) {
        PageTracker.trackPage(PageTracker.PAGE_RIGHT, startTime, endTime);
    }
}
