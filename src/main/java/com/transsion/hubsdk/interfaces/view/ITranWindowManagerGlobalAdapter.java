package com.transsion.hubsdk.interfaces.view;

import android.os.IBinder;

/**
 * What a window-manager adapter offers the hub SDK: closing the system windows of a category.
 */
public interface ITranWindowManagerGlobalAdapter {
    void closeAll(IBinder windowToken, String packageName, String category);
}
