package com.transsion.hubsdk.api.os;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor hub SDK's access to the device's system properties. It holds the
 * properties in memory: a run or a test sets what the device would report, and an unset property
 * reads as "", as on the device.
 */
public class TranSystemProperties {
    private static final Map<String, String> sProperties = new HashMap<>();

    public static synchronized String get(String key) {
        String value = sProperties.get(key);
        return value == null ? "" : value;
    }

    public static synchronized void set(String key, String value) {
        sProperties.put(key, value);
    }
}
