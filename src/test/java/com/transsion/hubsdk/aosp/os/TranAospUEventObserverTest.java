/*
 * Registers a TranAospUEventObserver for switch events and sends uevents through
 * ShadowUEventObserver. It checks that the observer is called for a matching event, not for a
 * non-matching one, and not after stopObserving. Events are delivered asynchronously, so a
 * semaphore waits for the first delivery, and a second observer matching every event marks when
 * all three events have been passed on.
 */
package com.transsion.hubsdk.aosp.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.transsion.stubs.os.ShadowUEventObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUEventObserver.class)
public class TranAospUEventObserverTest {
    @Test
    public void observerIsToldOfEachMatchingEventUntilStopped() throws Exception {
        AtomicInteger told = new AtomicInteger();
        Semaphore events = new Semaphore(0);
        TranAospUEventObserver observer = new TranAospUEventObserver();
        observer.createObserver(() -> {
            told.incrementAndGet();
            events.release();
        });
        // Matches events that contain "SUBSYSTEM=switch".
        observer.startObserving("SUBSYSTEM=switch");
        // Observes every event after the one under test, so that once it is told of an event,
        // that event has been handed to the observer under test too.
        CountDownLatch last = new CountDownLatch(3);
        TranAospUEventObserver witness = new TranAospUEventObserver();
        witness.createObserver(last::countDown);
        witness.startObserving("ACTION=");

        ShadowUEventObserver.sendUEvent("ACTION=change", "SUBSYSTEM=switch", "SWITCH_STATE=1");
        assertTrue(events.tryAcquire(5, TimeUnit.SECONDS));
        // A different subsystem, so the observer under test is not called.
        ShadowUEventObserver.sendUEvent("ACTION=change", "SUBSYSTEM=power_supply");
        observer.stopObserving();
        // Matches the filter, but is sent after stopping, so it must not reach the observer.
        ShadowUEventObserver.sendUEvent("ACTION=change", "SUBSYSTEM=switch", "SWITCH_STATE=0");
        assertTrue(last.await(5, TimeUnit.SECONDS));
        witness.stopObserving();
        // Only the first event reached the observer.
        assertEquals(1, told.get());
    }
}
