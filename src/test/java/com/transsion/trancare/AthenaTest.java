/*
 * Checks the Athena wrapper against transsion.log.Athena. That class's static sSent list records
 * each call as its method name followed by its arguments, and its sEnabledIds and sUserExperience
 * decide what counts as enabled. The wrapper finds that class through its static sAthenaClass.
 * When sAthenaClass is null, nothing is sent and every id reads as disabled.
 */
package com.transsion.trancare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AthenaTest {
    private final List<Object[]> sent = transsion.log.Athena.sSent;

    @Before
    public void setUp() {
        // The static record and switches outlive a test, so they are reset before each one.
        sent.clear();
        transsion.log.Athena.sEnabledIds.clear();
        transsion.log.Athena.sUserExperience = false;
    }

    @After
    public void tearDown() {
        // Restores the class that the second test clears, so later tests find it again.
        Athena.sAthenaClass = transsion.log.Athena.class;
    }

    @Test
    public void callsReachTheServiceWithTheirOwnTypes() {
        Athena athena = Athena.getInstance();
        Bundle bundle = new Bundle();
        ArrayList<Bundle> list = new ArrayList<>();
        athena.log(1, "a");
        athena.log(2L, "b");
        athena.log(3, "c", 1, bundle);
        athena.log(4L, "d", 1, bundle);
        athena.log(5, "e", 0, list, bundle);
        athena.log(6L, "f", 0, list, bundle);
        athena.appRequest(42);
        assertArrayEquals(new Object[]{"log", 1, "a"}, sent.get(0));
        assertArrayEquals(new Object[]{"log", 2L, "b"}, sent.get(1));
        assertArrayEquals(new Object[]{"log", 3, "c", 1, bundle}, sent.get(2));
        assertArrayEquals(new Object[]{"log", 4L, "d", 1, bundle}, sent.get(3));
        assertArrayEquals(new Object[]{"log", 5, "e", 0, list, bundle}, sent.get(4));
        assertArrayEquals(new Object[]{"log", 6L, "f", 0, list, bundle}, sent.get(5));
        assertArrayEquals(new Object[]{"appRequest", 42}, sent.get(6));

        // Enabling id 7 is enough for isEnableWithoutUserExp, with an int or long argument.
        // isEnable also needs sUserExperience set, and id 8 stays off even then.
        transsion.log.Athena.sEnabledIds.add(7L);
        assertTrue(athena.isEnableWithoutUserExp(7));
        assertTrue(athena.isEnableWithoutUserExp(7L));
        assertFalse(athena.isEnable(7));
        transsion.log.Athena.sUserExperience = true;
        assertTrue(athena.isEnable(7));
        assertTrue(athena.isEnable(7L));
        assertFalse(athena.isEnable(8L));
    }

    @Test
    public void withoutTheServiceNothingIsSentOrEnabled() {
        assertSame(transsion.log.Athena.class, Athena.sAthenaClass);
        transsion.log.Athena.sEnabledIds.add(7L);
        transsion.log.Athena.sUserExperience = true;
        // Cleared before getInstance while id 7 is enabled and user experience is on, so the false
        // results and empty record come only from the missing class.
        Athena.sAthenaClass = null;
        Athena athena = Athena.getInstance();
        athena.log(7, "a");
        athena.log(7L, "a", 1, new Bundle());
        athena.appRequest(1);
        assertFalse(athena.isEnable(7));
        assertFalse(athena.isEnableWithoutUserExp(7L));
        assertEquals(0, sent.size());
    }
}
