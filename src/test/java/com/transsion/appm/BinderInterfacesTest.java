/*
 * Checks that the appm, log and cloud-engine binder interfaces carry calls from a Proxy across a
 * RemoteBinder into the Stub's handler and then the implementing method, with arguments and return
 * values intact. The first test has every stub append to one shared list and compares the whole
 * list at the end, so it checks both that each call arrived and the order. The second test checks
 * the static default implementation that a Proxy falls back to when the far side does not handle a
 * call, and that this default can be set only once.
 */
package com.transsion.appm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.RemoteException;

import com.transsion.log.ITranLogCallback;
import com.transsion.log.cloudengine.ICloudEngineCallback;
import com.transsion.stubs.binder.RemoteBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BinderInterfacesTest {
    @Test
    public void callsGoThroughProxyAndOnTransactWithArgumentsAndResult() throws RemoteException {
        // Every stub below appends here, so the final assertion depends on each call reaching its
        // stub before the next call is made.
        List<String> calls = new ArrayList<>();
        // The stub is wrapped in a RemoteBinder rather than passed directly, so asInterface
        // returns a Proxy and the callback is passed as a binder, not as a local object.
        ITranAppmCallback callback = ITranAppmCallback.Stub.asInterface(new RemoteBinder(new ITranAppmCallback.Stub() {
            @Override
            public void onAppmCallback(String type, String data) {
                calls.add("callback " + type + " " + data);
            }
        }));
        ITranAppmManager manager = ITranAppmManager.Stub.asInterface(new RemoteBinder(new ITranAppmManager.Stub() {
            @Override
            public void sendEvent(String type, String data) {
                calls.add("send " + type + " " + data);
            }

            @Override
            public void registerAppmCallback(ITranAppmCallback registered) throws RemoteException {
                // The callback reaches the manager stub as a Proxy, not as the local stub, so this
                // records "callback registered true".
                registered.onAppmCallback("registered", String.valueOf(registered instanceof ITranAppmCallback.Stub.Proxy));
            }

            @Override
            public void unregisterAppmCallback(ITranAppmCallback unregistered) {
                // A null interface argument still arrives as null, which records "unregister
                // true".
                calls.add("unregister " + (unregistered == null));
            }

            @Override
            public String getPolicyVersion(String policyName) {
                // Checks a return value across the binder: "power" comes back as "power-2".
                return policyName + "-2";
            }

            @Override
            public void notifyClient(String type, String data) {
                calls.add("notify " + type + " " + data);
            }
        }));
        // Passing the stub through RemoteBinder is what makes asInterface return the Proxy instead
        // of the stub itself.
        assertTrue(manager instanceof ITranAppmManager.Stub.Proxy);
        manager.sendEvent("launch", "pkg");
        manager.registerAppmCallback(callback);
        manager.unregisterAppmCallback(null);
        manager.notifyClient("freeze", "game");
        assertEquals("power-2", manager.getPolicyVersion("power"));

        ITranLogCallback.Stub.asInterface(new RemoteBinder(new ITranLogCallback.Stub() {
            @Override
            public void onTidChange() {
                calls.add("tid");
            }
        })).onTidChange();
        // Covers a mix of String and boolean arguments; false has to survive the binder as false.
        ICloudEngineCallback.Stub.asInterface(new RemoteBinder(new ICloudEngineCallback.Stub() {
            @Override
            public void onUpdate(String property, boolean success, String msg) {
                calls.add("update " + property + " " + success + " " + msg);
            }
        })).onUpdate("style", false, "offline");
        // The order matches the call order above, and the callback's entry comes from inside
        // registerAppmCallback.
        assertEquals(List.of("send launch pkg", "callback registered true", "unregister true",
                "notify freeze game", "tid", "update style false offline"), calls);
    }

    @Test
    public void unhandledCallFallsBackToTheDefaultSetOnlyOnce() throws RemoteException {
        // Only getPolicyVersion returns anything, so the test can tell that the fallback answered.
        ITranAppmManager fallback = new ITranAppmManager.Stub() {
            @Override
            public void sendEvent(String type, String data) {
            }

            @Override
            public void registerAppmCallback(ITranAppmCallback callback) {
            }

            @Override
            public void unregisterAppmCallback(ITranAppmCallback callback) {
            }

            @Override
            public String getPolicyVersion(String policyName) {
                return "default " + policyName;
            }

            @Override
            public void notifyClient(String type, String data) {
            }
        };
        // Null is refused with false; it neither sets a default nor uses up the single allowed
        // setting.
        assertFalse(ITranAppmManager.Stub.setDefaultImpl(null));
        assertTrue(ITranAppmManager.Stub.setDefaultImpl(fallback));
        // A plain Binder does not handle the interface's transaction, so the Proxy falls back to
        // the default set above.
        ITranAppmManager manager = ITranAppmManager.Stub.asInterface(new RemoteBinder(new Binder()));
        assertEquals("default power", manager.getPolicyVersion("power"));
        // Setting a default a second time throws IllegalStateException, even when it is the same
        // object.
        try {
            ITranAppmManager.Stub.setDefaultImpl(fallback);
            fail("a second default was accepted");
        } catch (IllegalStateException expected) {
        }
    }
}
