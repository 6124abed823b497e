/*
 * Static helpers sharing one application context, which init sets, and one last-click time. The
 * network and location checks ask system services and return false when a service is missing.
 * navigate adds the new-task flag whenever the context is not an activity. Market helpers build a
 * store intent and read the id parameter from a store link, and extractCode takes a digit run of
 * exactly the given length from an SMS. init has to run first, or getContext and trackEvent see a
 * null context.
 */
package app.api.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 应用上下文、页面跳转、网络与定位状态、应用市场与短信验证码工具
public class ActivityNavigator {
    /**
     * Null until init is called.
     */
    public static Context appContext;
    /**
     * elapsedRealtime milliseconds of the last click isFastClick accepted; shared by every caller
     * in the process.
     */
    public static long lastClickTime;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isGpsEnabled(Context context) {
        return isProviderEnabled(context, LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkLocationEnabled(Context context) {
        return isProviderEnabled(context, LocationManager.NETWORK_PROVIDER);
    }

    private static boolean isProviderEnabled(Context context, String provider) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as the provider being off.
        return lm != null && lm.isProviderEnabled(provider);
    }

    public static void openGpsSettings(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    public static void navigate(Context context, Class<?> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a non-activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 两次点击间隔小于1秒视为快速点击
     */
    public static boolean isFastClick() {
        // elapsedRealtime is not affected by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 1000;
        // Only accepted clicks move the reference time. For clicks at 0, 600 and 1100 ms, the
        // second is fast (600 < 1000) and the third is not, because it is measured from 0.
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    public static void trackEvent(String eventName) {
        AppsFlyerLib.getInstance().logEvent(appContext, eventName, null);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Any failure to start, such as no activity matching the intent, is printed and swallowed.
     */
    public static void startIntent(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Intent buildMarketIntent(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Targets the Play Store app when it is installed; otherwise any handler of market links
        // may open it.
        if (isAppInstalled(context, "com.android.vending")) {
            intent.setPackage("com.android.vending");
        }
        return intent;
    }

    /**
     * 从应用市场链接中取出包名（id 参数）
     */
    public static String parseStoreUrl(String url) {
        return Uri.parse(url).getQueryParameter("id");
    }

    /**
     * 从短信中取出指定长度的验证码
     */
    public static String extractCode(String sms, int length) {
        if (TextUtils.isEmpty(sms)) {
            return "";
        }
        // The lookbehind and lookahead reject digits that are part of a longer number. With length
        // 4, "code 123456 or 7890" yields "7890".
        Matcher matcher = Pattern.compile("(?<!\\d)\\d{" + length + "}(?!\\d)").matcher(sms);
        return matcher.find() ? matcher.group() : "";
    }
}
