package com.transsion.hubsdk.api.trancare;

/**
 * Told when the cloud engine it was registered for updates a property: whether the update
 * succeeded, and its message.
 */
public interface ITranCloudEngineCallback {
    void onUpdate(String property, boolean success, String msg);
}
