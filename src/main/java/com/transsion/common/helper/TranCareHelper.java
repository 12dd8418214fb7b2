package com.transsion.common.helper;

import android.content.Context;
import android.os.Bundle;

import com.transsion.trancare.Athena;

/**
 * Sends the app's tracking tags (cre, des, pre, atn, ...) to the system's logging service through
 * the bundled trancare {@link Athena}. With no logging service on the device nothing is sent.
 */
public class TranCareHelper {
    /**
     * Event id under which every tracking tag of this app is logged.
     */
    public static final int EVENT_ID = 101460000;

    private static final TranCareHelper sInstance = new TranCareHelper();

    private String mPackageName;
    private String mType;

    public static TranCareHelper getInstance() {
        return sInstance;
    }

    /**
     * Remembers the app and the wallpaper type ("custom") that every later tag is logged with.
     */
    public void init(Context context, String type) {
        mPackageName = context.getPackageName();
        mType = type;
    }

    /**
     * Logs one tracking tag, e.g. "cre" when an applied wallpaper is created.
     */
    public void setStaticTrackData(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("pkg", mPackageName);
        bundle.putString("type", mType);
        bundle.putString("tag", tag);
        Athena.getInstance().log(EVENT_ID, tag, 1, bundle);
    }
}
