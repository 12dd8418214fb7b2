/*
 * Drives the bundled hub SDK from one Robolectric test. run sends the platform log to standard
 * output, then calls the trancare, resMonitor, windowsAndUEvents and binders sections in that
 * order. Each section prints a header, makes its calls and passes every value handed back to
 * print. The asynchronous sections wait on a CountDownLatch bounded at five seconds, so their
 * answers print before the next section starts. The binder section wraps each Stub in a
 * RemoteBinder and takes it back through Stub.asInterface, so the caller talks to the interface
 * the way a client of the system side would.
 */
package com.transsion.hubsdk;

import android.app.Application;
import android.os.Binder;
import android.os.Bundle;

import com.transsion.appm.ITranAppmCallback;
import com.transsion.appm.ITranAppmManager;
import com.transsion.hubsdk.aosp.os.TranAospUEventObserver;
import com.transsion.hubsdk.api.resmonitor.ITranResMonitorCallback;
import com.transsion.hubsdk.api.resmonitor.ITranResmonitorAsyncCallback;
import com.transsion.hubsdk.api.trancare.ITranCloudEngineCallback;
import com.transsion.hubsdk.core.resmonitor.TranThubResMonitorManager;
import com.transsion.hubsdk.core.trancare.TranThubTrancareManager;
import com.transsion.hubsdk.core.view.TranThubWindowManagerGlobal;
import com.transsion.hubsdk.trancare.trancare.TranTrancareManager;
import com.transsion.log.ITranLogCallback;
import com.transsion.log.cloudengine.ICloudEngineCallback;
import com.transsion.stubs.binder.RemoteBinder;
import com.transsion.stubs.os.ShadowUEventObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the bundled hub SDK's adapters and binder interfaces as a caller would (README, "Start the
 * app"): {@code mvn -q -o test -Dtest=HubSdkRun -Dsurefire.failIfNoSpecifiedTests=false}. The
 * stand-ins of the system side log what they receive and answer ("I/<stand-in>: ..."); the run
 * prints what came back to the caller ("<- ...").
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowUEventObserver.class})
public class HubSdkRun {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        trancare();
        resMonitor();
        windowsAndUEvents();
        binders();
    }

    private void trancare() {
        System.out.println("== TranThubTrancareManager");
        Application app = RuntimeEnvironment.getApplication();
        TranThubTrancareManager trancare = new TranThubTrancareManager();
        // The callback takes a property, a success flag and a message. It is registered under
        // "aod" within "wallpaper" before any value is put, so every put below runs while it is
        // registered.
        ITranCloudEngineCallback engine =
                (property, success, msg) -> print("cloud engine onUpdate " + property + " " + success + " " + msg);
        trancare.regCloudEngineCallbackInternal("wallpaper", "aod", engine);
        trancare.putAsStringInternal("wallpaper", "style", "mondrian");
        trancare.putAsBooleanInternal("wallpaper", "animate", true);
        trancare.putAsLongInternal("wallpaper", "interval", 30L);
        trancare.putAsStringArrayInternal("wallpaper", "themes", new String[] {"aod", "gradient"});
        trancare.putAsBooleanArrayInternal("wallpaper", "layers", new boolean[] {true, false});
        trancare.putAsLongArrayInternal("wallpaper", "colors", new long[] {0xFF0000L, 0x00FF00L});
        print(trancare.getAsStringInternal("wallpaper", "style", false));
        print(trancare.getAsBooleanInternal("wallpaper", "animate", false));
        print(trancare.getAsLongInternal("wallpaper", "interval", false));
        print(Arrays.toString(trancare.getAsStringArrayInternal("wallpaper", "themes", false)));
        print(Arrays.toString(trancare.getAsBooleanArrayInternal("wallpaper", "layers", false)));
        print(Arrays.toString(trancare.getAsLongArrayInternal("wallpaper", "colors", false)));
        // The key "missing" is never put, so these three reads show what each Def variant returns
        // when it falls back to its default argument.
        print(trancare.getAsStringDefInternal("wallpaper", "missing", false, "plain"));
        print(trancare.getAsBooleanDefInternal("wallpaper", "missing", false, true));
        print(trancare.getAsLongDefInternal("wallpaper", "missing", false, 7L));
        // The put that follows comes after unregistering with the same "aod" key and callback
        // object, so the output shows whether the engine still hears changes.
        trancare.unregCloudEngineCallbackInternal("aod", engine);
        trancare.putAsStringInternal("wallpaper", "style", "gradient");

        // The default config is stored statically before any instance read. Its value holds two
        // lines, and the file-content reads below pass "," and ";" as their separators.
        TranTrancareManager.putDefaultConfig("theme_list", "aod\nmondrian");
        trancare.putConfigInternal("update_hours", "12");
        print(trancare.getConfigInternal("update_hours"));
        print(trancare.getConfigStaticInternal(app, "theme_list"));
        print(trancare.getFileContentInternal("theme_list", ","));
        print(trancare.getFilePathInternal("update_hours"));
        print(trancare.getDefaultConfigInternal("theme_list"));
        print(trancare.getDefaultFileContentInternal("theme_list", ";"));
        print(trancare.getDefaultFilePathInternal("theme_list"));

        trancare.feedBackInternal("wallpaper looks fine", true);
        Bundle bundle = new Bundle();
        bundle.putString("tag", "cre");
        trancare.serverLogInternal(101460000L, "first start");
        trancare.serverLogInternal(101460000L, "preset", 1, bundle);
        trancare.serverLogInternal(101460000L, "preset", 1, new ArrayList<>(Arrays.asList(bundle)), bundle);
        trancare.serverLogInternal(2, "version two");
        trancare.serverLogInternal(2, "preset", 1, bundle);
        trancare.serverLogInternal(2, "preset", 1, new ArrayList<>(Arrays.asList(bundle)), bundle);
        trancare.appRequestInternal(3);

        trancare.regTranLogCallbackInternal(() -> print("log callback onTidChange"));
        // The id is passed as text here, while isEnabledInternal below asks with the long
        // 101460000.
        TranTrancareManager.setEnabled("101460000", true);
        TranTrancareManager.setEnabled("wallpaper", true);
        print(trancare.isEnabledInternal(101460000L));
        print(trancare.getEnabledInternal("wallpaper", false));
        print(trancare.getEnabledAsNameInternal("wallpaper", "style", true));
    }

    private void resMonitor() throws Exception {
        System.out.println("== TranThubResMonitorManager");
        TranThubResMonitorManager monitor = new TranThubResMonitorManager();
        ITranResMonitorCallback callback = (clientType, value) -> print("callback onEvent " + clientType + " " + value);
        // Registered before the first setEvent, so that call runs while the callback is held. The
        // static setEvent after unregCallback runs without it.
        monitor.regCallback(1234, callback, 1, 2, 7, 0);
        monitor.setEvent(7, "game_start");
        print(monitor.getEvent(7, "state"));
        monitor.unregCallback(callback);
        monitor.setEventStatic(7, "game_end");
        print(monitor.getEventStatic(7, "state"));
        Bundle event = new Bundle();
        event.putInt("fps", 60);
        event.putString("scene", "aod");
        // The one-element Bundle array is passed alongside the event bundle, which holds an int
        // and a string.
        monitor.setEventBundle(event, new Bundle[1]);
        Bundle request = new Bundle();
        // The request bundle holds only the key "fps", mapped to null. The same bundle is reused
        // by the asynchronous bundle query below.
        request.putString("fps", null);
        print(Arrays.toString(monitor.getEventBundle(request, new Bundle[1])));
        // Counts two answers: one for getEventAsync through onEvent and one for
        // getEventBundleAsyncStatic through onEventBundle. await is bounded and its result is
        // ignored, so a missing answer costs at most five seconds and never stops the run.
        CountDownLatch answers = new CountDownLatch(2);
        ITranResmonitorAsyncCallback async = new ITranResmonitorAsyncCallback() {
            @Override
            public void onEvent(String result) {
                print("async onEvent " + result);
                answers.countDown();
            }

            @Override
            public void onEventBundle(Bundle[] result) {
                print("async onEventBundle " + Arrays.toString(result));
                answers.countDown();
            }
        };
        monitor.getEventAsync(7, "state", async);
        monitor.getEventBundleAsyncStatic(request, async);
        answers.await(5, TimeUnit.SECONDS);
    }

    private void windowsAndUEvents() throws Exception {
        System.out.println("== TranThubWindowManagerGlobal, TranAospUEventObserver");
        // A fresh Binder serves as the window token.
        new TranThubWindowManagerGlobal().closeAll(new Binder(), "com.transsion.livewallpaper", "aod");
        CountDownLatch told = new CountDownLatch(1);
        TranAospUEventObserver observer = new TranAospUEventObserver();
        observer.createObserver(() -> {
            print("observer onUEvent");
            told.countDown();
        });
        // Observing must start before the event is sent. The match string equals one of the three
        // fields that sendUEvent delivers through ShadowUEventObserver, which is installed by the
        // class's Config annotation.
        observer.startObserving("SUBSYSTEM=switch");
        System.out.println("uevent sent: ACTION=change SUBSYSTEM=switch SWITCH_STATE=1");
        ShadowUEventObserver.sendUEvent("ACTION=change", "SUBSYSTEM=switch", "SWITCH_STATE=1");
        // Waits up to five seconds for onUEvent. Observing is stopped afterwards whether or not
        // the event arrived.
        told.await(5, TimeUnit.SECONDS);
        observer.stopObserving();
        System.out.println("observer stopped");
    }

    private void binders() throws Exception {
        System.out.println("== binder interfaces through Proxy and onTransact");
        ITranAppmCallback callback = ITranAppmCallback.Stub.asInterface(new RemoteBinder(new ITranAppmCallback.Stub() {
            @Override
            public void onAppmCallback(String type, String data) {
                print("ITranAppmCallback.onAppmCallback " + type + " " + data);
            }
        }));
        // The stub keeps the last registered callback in mCallback, and notifyClient forwards to
        // it. The calls must therefore run in the order register, notify, unregister: notifyClient
        // with no callback registered dereferences null and throws NullPointerException.
        ITranAppmManager manager = ITranAppmManager.Stub.asInterface(new RemoteBinder(new ITranAppmManager.Stub() {
            private ITranAppmCallback mCallback;

            @Override
            public void sendEvent(String type, String data) {
                print("ITranAppmManager.sendEvent " + type + " " + data);
            }

            @Override
            public void registerAppmCallback(ITranAppmCallback callback) {
                print("ITranAppmManager.registerAppmCallback " + callback.getClass().getName());
                mCallback = callback;
            }

            @Override
            public void unregisterAppmCallback(ITranAppmCallback callback) {
                print("ITranAppmManager.unregisterAppmCallback " + callback.getClass().getName());
                mCallback = null;
            }

            @Override
            public String getPolicyVersion(String policyName) {
                print("ITranAppmManager.getPolicyVersion " + policyName);
                // Appends "-v2" to the name asked for, so getPolicyVersion("power") answers
                // "power-v2".
                return policyName + "-v2";
            }

            @Override
            public void notifyClient(String type, String data) throws android.os.RemoteException {
                print("ITranAppmManager.notifyClient " + type + " " + data);
                mCallback.onAppmCallback(type, data);
            }
        }));
        // Printing the class names shows which objects asInterface handed the caller in place of
        // the stubs.
        print("caller holds " + manager.getClass().getName() + " and " + callback.getClass().getName());
        manager.sendEvent("launch", "com.transsion.livewallpaper");
        print(manager.getPolicyVersion("power"));
        // The callback passed here is the object obtained from asInterface, not the bare stub, so
        // notifyClient's call back to it also goes through the binder wrapper.
        manager.registerAppmCallback(callback);
        manager.notifyClient("freeze", "com.example.game");
        manager.unregisterAppmCallback(callback);

        ITranLogCallback log = ITranLogCallback.Stub.asInterface(new RemoteBinder(new ITranLogCallback.Stub() {
            @Override
            public void onTidChange() {
                print("ITranLogCallback.onTidChange");
            }
        }));
        log.onTidChange();
        // Built like the log callback above: a stub wrapped in RemoteBinder and returned through
        // asInterface.
        ICloudEngineCallback engine = ICloudEngineCallback.Stub.asInterface(new RemoteBinder(new ICloudEngineCallback.Stub() {
            @Override
            public void onUpdate(String property, boolean success, String msg) {
                print("ICloudEngineCallback.onUpdate " + property + " " + success + " " + msg);
            }
        }));
        print("caller holds " + log.getClass().getName() + " and " + engine.getClass().getName());
        engine.onUpdate("style", true, "mondrian");
    }

    // Prefixes every answer with "  <- " so answers stand apart from the section headers and the
    // log lines.
    private static void print(Object answer) {
        System.out.println("  <- " + answer);
    }
}
