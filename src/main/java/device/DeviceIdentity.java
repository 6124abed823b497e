package device;

import android.content.Context;
import android.provider.Settings;

// 设备标识
public class DeviceIdentity {
    public static String get(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
