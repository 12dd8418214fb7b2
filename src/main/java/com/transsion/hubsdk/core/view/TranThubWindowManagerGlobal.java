/*
 * Implements the window-manager-global adapter by forwarding closeAll to a TranWindowManagerGlobal
 * delegate, which setService can replace. Any RuntimeException from the delegate is logged and
 * swallowed, so callers never see it.
 */
package com.transsion.hubsdk.core.view;

import android.os.IBinder;
import android.util.Log;

import com.transsion.hubsdk.interfaces.view.ITranWindowManagerGlobalAdapter;
import com.transsion.hubsdk.view.TranWindowManagerGlobal;

public class TranThubWindowManagerGlobal implements ITranWindowManagerGlobalAdapter {

    private static final String TAG = TranThubWindowManagerGlobal.class.getSimpleName();

    private TranWindowManagerGlobal mService = new TranWindowManagerGlobal();


    @Override
    public void closeAll(IBinder windowToken, String packageName, String category) {
         // setService accepts null, so this check turns closeAll into a no-op when the delegate
         // has been cleared.
         if (mService != null){
             try {
                 mService.closeAll(windowToken,packageName,category);
             } catch (RuntimeException e) {
                 Log.e(TAG, "captureDisplayAsBitmap: e = " + e);
             }
        }
    }

    /**
     * Replaces the delegate used by every later closeAll call.
     */
    public void setService(TranWindowManagerGlobal service) {
        mService = service;
    }



}
