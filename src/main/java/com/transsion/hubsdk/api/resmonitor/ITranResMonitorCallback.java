package com.transsion.hubsdk.api.resmonitor;

/**
 * Told of each event the resource monitor receives for the client type it was registered with.
 */
public interface ITranResMonitorCallback {
    void onEvent(int clientType, String value);
}
