/*
 * Gives the current date as a Calendar set to 00:00:00.000 in UTC.
 */
package picker;

import java.util.Calendar;
import java.util.TimeZone;

public class PickerDates {
    // Selections are UTC midnights, so today is read in UTC too
    public static Calendar todayCalendar() {
        // Example: at 23:30 UTC on the 5th, when local time is already the 6th, this still yields
        // the 5th at 00:00 UTC.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
