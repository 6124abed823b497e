/*
 * Holds one global on/off switch, which is false until setEnabled is called.
 */
package settings;

// 应用开关设置
public class AppSettings {
    public static boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
