package com.transsion.hubsdk;

import android.os.IBinder;

import com.transsion.hubsdk.resmonitor.TranResMonitorService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's service manager as the hub SDK reaches it: it finds a system service's
 * binder by name. The services it knows are the stand-ins started with it ("resmonitor").
 */
public class TranServiceManager {
    private static final Map<String, IBinder> sServices = new HashMap<>();

    static {
        sServices.put("resmonitor", new TranResMonitorService());
    }

    public static synchronized IBinder getServiceIBinder(String name) {
        return sServices.get(name);
    }
}
