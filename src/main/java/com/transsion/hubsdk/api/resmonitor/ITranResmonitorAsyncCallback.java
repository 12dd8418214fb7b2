package com.transsion.hubsdk.api.resmonitor;

import android.os.Bundle;

/**
 * Receives the answer of an asynchronous event query: an event's value, or event bundles.
 */
public interface ITranResmonitorAsyncCallback {
    void onEvent(String result);

    void onEventBundle(Bundle[] result);
}
