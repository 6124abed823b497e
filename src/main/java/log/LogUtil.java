/*
 * Writes debug logs under one fixed tag, with an optional label before the value.
 */
package log;

import android.util.Log;

// 日志工具
public class LogUtil {
    private static final String TAG = "Sejahtera";

    public static void log(String message) {
        // String.valueOf logs a null message as "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, Object value) {
        Log.d(TAG, tag + ": " + value);
    }
}
