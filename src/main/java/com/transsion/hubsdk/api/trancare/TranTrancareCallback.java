package com.transsion.hubsdk.api.trancare;

/**
 * Told when the trancare service's log ids (tids) change.
 */
public interface TranTrancareCallback {
    void onTidChange();
}
