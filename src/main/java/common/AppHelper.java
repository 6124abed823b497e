package common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import app.api.client.PreferenceStore;

// 记录设备位置（纬度、经度）到 PreferenceStore，供请求参数使用
public class AppHelper implements LocationListener {
    private final Activity activity;
    private final PreferenceStore prefs;

    public AppHelper(Activity activity, PreferenceStore prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (lm.isProviderEnabled(provider)) {
                    Location last = lm.getLastKnownLocation(provider);
                    if (last != null) {
                        onLocationChanged(last);
                    }
                    lm.requestSingleUpdate(provider, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        prefs.put(PreferenceStore.latitudeKey, String.valueOf(location.getLatitude()));
        prefs.put(PreferenceStore.longitudeKey, String.valueOf(location.getLongitude()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
