/*
 * Sends attribution events when the home page is entered: always _main_open, plus _main_first_open
 * while the stored launch count is at most 1.
 */
package support;

import android.app.Activity;

import app.api.client.ActivityNavigator;
import app.api.client.PreferenceStore;

/**
 * 主页启动时记录归因事件：首次进入主页与每次进入
 */
public class StartupTask {

    public void run(Activity activity) {
        // A missing count reads as 0, so it is also treated as a first open.
        if (PreferenceStore.getInstance().get(PreferenceStore.launcherTimeKey, 0) <= 1) {
            ActivityNavigator.trackEvent("_main_first_open");
        }
        ActivityNavigator.trackEvent("_main_open");
    }
}
