/*
 * Exercises TranThubResMonitorManager with its service and then without it. The first test
 * registers a callback for event 7, sets and reads string events and Bundle events, and makes two
 * async requests answered through ITranResmonitorAsyncCallback. The second test sets the service
 * to null; there, only the static register and unregister forms have any effect, and
 * setEventStatic still delivers to the callbacks registered that way.
 */
package com.transsion.hubsdk.core.resmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.transsion.hubsdk.api.resmonitor.ITranResMonitorCallback;
import com.transsion.hubsdk.api.resmonitor.ITranResmonitorAsyncCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TranThubResMonitorManagerTest {
    @Test
    public void findsServiceAndRegistersSetsAndGetsEventsSyncAndAsync() throws Exception {
        TranThubResMonitorManager monitor = new TranThubResMonitorManager();
        List<String> events = new ArrayList<>();
        ITranResMonitorCallback callback = (clientType, value) -> events.add(clientType + ":" + value);
        // Event 7 is the one the callback should receive; event 8 below should not reach it.
        monitor.regCallback(100, callback, 1, 2, 7, 0);
        monitor.setEvent(7, "start");
        monitor.setEvent(8, "other");
        // The value set last for event 7 is read back.
        assertEquals("start", monitor.getEvent(7, "state"));
        // After unregistering, "stop" is not delivered, though it is stored; the async read below
        // returns it.
        monitor.unregCallback(callback);
        monitor.setEvent(7, "stop");
        assertEquals(List.of("7:start"), events);

        Bundle event = new Bundle();
        event.putInt("fps", 60);
        event.putInt("temp", 40);
        Bundle[] response = new Bundle[1];
        // The reply is written into response[0] and contains the values just set.
        monitor.setEventBundle(event, response);
        assertEquals(40, response[0].getInt("temp"));
        Bundle request = new Bundle();
        // A key with a null value asks for that key only, so the answer holds just fps, with one
        // entry.
        request.putString("fps", null);
        Bundle[] answer = monitor.getEventBundle(request, new Bundle[1]);
        assertEquals(60, answer[0].getInt("fps"));
        assertEquals(1, answer[0].size());

        List<Object> results = new ArrayList<>();
        CountDownLatch answered = new CountDownLatch(2);
        ITranResmonitorAsyncCallback async = new ITranResmonitorAsyncCallback() {
            @Override
            public void onEvent(String result) {
                results.add(result);
                answered.countDown();
            }

            @Override
            public void onEventBundle(Bundle[] result) {
                results.add(result[0].getInt("fps"));
                answered.countDown();
            }
        };
        // The string answer, "stop", and the Bundle answer, fps 60, each count down the latch
        // once.
        monitor.getEventAsync(7, "state", async);
        monitor.getEventBundleAsync(request, async);
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("stop", 60), results);
    }

    @Test
    public void withoutServiceOnlyStaticFormsRegisterAndUnregister() {
        TranThubResMonitorManager monitor = new TranThubResMonitorManager();
        // With no service, the plain regCallback has no effect, so "a" is not delivered.
        monitor.setService(null);
        List<String> events = new ArrayList<>();
        ITranResMonitorCallback callback = (clientType, value) -> events.add(value);
        monitor.regCallback(100, callback, 1, 2, 9, 0);
        monitor.setEventStatic(9, "a");
        monitor.regCallbackStatic(100, callback, 1, 2, 9, 0);
        monitor.setEventStatic(9, "b");
        // The plain unregister has no effect either, so "c" still arrives. Only
        // unregCallbackStatic stops the delivery of "d".
        monitor.unregCallback(callback);
        monitor.setEventStatic(9, "c");
        monitor.unregCallbackStatic(callback);
        monitor.setEventStatic(9, "d");
        assertEquals(List.of("b", "c"), events);
    }
}
