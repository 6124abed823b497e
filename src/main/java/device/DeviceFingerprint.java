package device;

import android.os.Build;

// 设备指纹
public class DeviceFingerprint {
    public static String collect() {
        return Build.FINGERPRINT + "|" + Build.HARDWARE + "|" + Build.BOARD;
    }
}
