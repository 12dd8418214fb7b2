/*
 * A process-wide singleton, created on the first getInstance call through the holder class, holds
 * a Context set by init. getContext returns null until init has run.
 */
package com.transsion.common;

import android.content.Context;

public class Common {

    public static class SingletonHolder {
        public static final Common instance = new Common();

        private SingletonHolder() {
        }
    }

    public static Common getInstance() {
        return Common.SingletonHolder.instance;
    }

    public Context mContext;

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
