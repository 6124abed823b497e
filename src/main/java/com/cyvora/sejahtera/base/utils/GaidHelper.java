/*
 * Builds the id from the device id and asks no advertising service for it. The device id's UTF-8
 * bytes go through UUID.nameUUIDFromBytes, which makes a name-based version 3 UUID, so the same
 * device id always gives the same string. GaidInfo only carries that string.
 */
package com.cyvora.sejahtera.base.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import device.DeviceIdentity;

/**
 * The advertising id of this device: a stable UUID derived from the device id.
 */
public class GaidHelper {
    public static GaidInfo getInfo(Context context) {
        return new GaidInfo(UUID.nameUUIDFromBytes(DeviceIdentity.get(context).getBytes(StandardCharsets.UTF_8)).toString());
    }

    public static class GaidInfo {
        private final String id;

        public GaidInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
