/*
 * Keeps open activities in one static list whose last element is the top.
 */
package util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

// 已打开页面的栈
public class ActivityStack {
    public static final List<Activity> activities = new ArrayList<>();

    public static void push(Activity activity) {
        activities.add(activity);
    }

    public static void pop(Activity activity) {
        // Removes only the first matching entry, so an activity pushed twice stays listed once.
        activities.remove(activity);
    }

    public static Activity getTopActivity() {
        // Returns null when the list is empty.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
