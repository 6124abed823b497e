/*
 * Stand-in for the AppsFlyer attribution SDK: start() and logEvent() keep what they are given.
 */
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    public String devKey;
    public final List<String> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void start(Context context, String devKey) {
        this.devKey = devKey;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        // Keeps only the event name; the AppsFlyer SDK sends the event and its values.
        events.add(eventName);
    }
}
