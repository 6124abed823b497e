/*
 * Holds one eagerly created instance whose init only forwards the context to PreferenceStore's
 * init.
 */
package api;

import android.content.Context;

import app.api.client.PreferenceStore;

// 应用启动时的初始化
public class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        PreferenceStore.getInstance().init(context);
    }
}
