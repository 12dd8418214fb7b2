package com.transsion.stubs.os;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the kernel's uevent socket behind the platform's android.os.UEventObserver, which
 * the host has not. The platform's own observer thread waits here for the next uevent, and a run
 * or a test sends uevents with {@link #sendUEvent}; the platform then tells each observer whose
 * match the uevent's text contains.
 */
@Implements(className = "android.os.UEventObserver", isInAndroidSdk = false)
public class ShadowUEventObserver {
    private static final BlockingQueue<String> sEvents = new LinkedBlockingQueue<>();

    /**
     * Sends one uevent made of its "KEY=value" fields, as the kernel writes it.
     */
    public static void sendUEvent(String... fields) {
        sEvents.add(String.join("\0", fields));
    }

    @Implementation
    protected static void nativeSetup() {
    }

    @Implementation
    protected static String nativeWaitForNextEvent() {
        try {
            return sEvents.take();
        } catch (InterruptedException e) {
            return null;
        }
    }

    @Implementation
    protected static void nativeAddMatch(String match) {
    }

    @Implementation
    protected static void nativeRemoveMatch(String match) {
    }
}
