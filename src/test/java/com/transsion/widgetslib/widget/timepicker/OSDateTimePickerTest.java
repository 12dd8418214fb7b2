/*
 * Robolectric tests of OSDateTimePicker, which edits a caller's Calendar through its wheels.
 * `show` writes the system 12/24-hour setting, creates the picker, inits it with the calendar and
 * format, and idles the looper. `drag` turns a wheel by whole rows and releases it slowly so the
 * wheel snaps to a row. `shown` names the visible wheels. The tests cover the wheels each format
 * shows, the positions selected, writes into the same Calendar with a listener call per step, day
 * clamping, year crossing within the year range, keeping the half of the day, the update calls,
 * and release.
 */
package com.transsion.widgetslib.widget.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.transsion.widgetslib.R;
import com.transsion.widgetslib.widget.timepicker.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OSDateTimePickerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> told = new ArrayList<>();

    private OSDateTimePicker show(Calendar calendar, String format, boolean is24) {
        // The 12/24 setting is written before the picker is created and initialised.
        Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, is24 ? "24" : "12");
        OSDateTimePicker picker = new OSDateTimePicker(activity);
        picker.init(calendar, format);
        activity.setContentView(picker);
        // Idling lets the layout run, so the wheels have the sizes that `drag` reads.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private static Calendar date(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes seconds and milliseconds, so only the fields set below carry values.
        calendar.clear();
        // Months are zero-based here, as in Calendar.
        calendar.set(year, month, day, hour, minute);
        return calendar;
    }

    private static String text(Calendar c) {
        // For example, a March 5 date at 14:30 prints as "2024-03-05 14:30": the month gets +1 and
        // the hour uses 24-hour form.
        return String.format("%d-%02d-%02d %02d:%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    /** Drags the wheel by rows (up for a positive count, turning to later items), held still before release. */
    private static void drag(View wheel, int rows) {
        // A row is 40 dp high, converted to pixels through the display density.
        float rowHeight = 40 * wheel.getResources().getDisplayMetrics().density;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The drag adds 12 px beyond the whole rows, in the direction of the drag. At density 1,
        // rows 2 gives 2*40+12 = 92 px, and a negative count moves the finger down.
        float distance = rows * rowHeight + Math.signum(rows) * 12;
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - distance * i / 10, 0));
        }
        // Holding still until 1000 ms leaves almost no release speed, so the wheel does not fling
        // past the target.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - distance, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - distance, 0));
        // One second lets the wheel snap to its row and report the change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String shown(OSDateTimePicker picker) {
        StringBuilder ids = new StringBuilder();
        int[] wheels = {R.id.yearWheel, R.id.monthWheel, R.id.dayWheel, R.id.monthDayWheel, R.id.hourWheel, R.id.minWheel, R.id.formatWheel};
        String[] names = {"year", "month", "day", "monthDay", "hour", "min", "ampm"};
        for (int i = 0; i < wheels.length; i++) {
            // Only VISIBLE wheels are named; both gone and invisible wheels are left out.
            if (picker.findViewById(wheels[i]).getVisibility() == View.VISIBLE) {
                ids.append(ids.length() > 0 ? " " : "").append(names[i]);
            }
        }
        return ids.toString();
    }

    @Test
    public void eachFormatShowsItsWheelsAt12And24Hours() {
        // Each row gives the format, the wheels shown at 24 h, and the wheels shown at 12 h. The
        // AM/PM wheel appears only with hours in 12-hour mode, and "dd/MM" shows no wheels.
        String[][] expected = {
                {"yyyy-MM-dd HH:mm", "year month day hour min", "year month day hour min ampm"},
                {"MM-dd HH:mm", "monthDay hour min", "monthDay hour min ampm"},
                {"yyyy-MM-dd", "year month day", "year month day"},
                {"HH:mm", "hour min", "hour min ampm"},
                {"MM-dd", "month day", "month day"},
                {"dd/MM", "", ""}};
        for (String[] row : expected) {
            // The format is the assertion message, so a failure names its row.
            assertEquals(row[0], row[1], shown(show(date(2024, Calendar.MARCH, 5, 14, 30), row[0], true)));
            assertEquals(row[0], row[2], shown(show(date(2024, Calendar.MARCH, 5, 14, 30), row[0], false)));
        }
        OSDateTimePicker picker = show(date(2024, Calendar.MARCH, 5, 14, 30), "yyyy-MM-dd HH:mm", true);
        // 2024 at position 124, and later 2030 at 130, place the default first year at 1900.
        assertEquals(124, picker.mYearWheel.getSelectedItemPosition());
        assertEquals(Calendar.MARCH, picker.mMonthWheel.getSelectedItemPosition());
        // Day 5 sits at position 4, because positions start at 0.
        assertEquals(4, picker.mDayWheel.getSelectedItemPosition());
        assertEquals(14, picker.mHourWheel.getSelectedItemPosition());
        assertEquals(30, picker.mMinuteWheel.getSelectedItemPosition());
    }

    @Test
    public void scrollingAWheelWritesTheCallersCalendarAndTellsTheListener() {
        Calendar calendar = date(2024, Calendar.FEBRUARY, 29, 13, 45);
        OSDateTimePicker picker = show(calendar, "yyyy-MM-dd HH:mm", true);
        List<Calendar> calendars = new ArrayList<>();
        picker.setOnDateChangeListener(c -> {
            calendars.add(c);
            told.add(text(c));
        });
        // A two-row drag moves the minutes from 45 to 47.
        drag(picker.mMinuteWheel, 2);
        assertEquals("2024-02-29 13:47", text(calendar));
        // The listener is called three times: first with the unchanged 13:45, then once for each
        // row passed.
        assertEquals(List.of("2024-02-29 13:45", "2024-02-29 13:46", "2024-02-29 13:47"), told);
        // The listener receives the caller's own Calendar object rather than a separate one.
        assertSame(calendar, calendars.get(2));
    }

    @Test
    public void monthAndYearChangesClampTheDay() {
        Calendar calendar = date(2024, Calendar.JANUARY, 31, 8, 0);
        OSDateTimePicker picker = show(calendar, "yyyy-MM-dd", true);
        // Moving from January 31 to February in leap-year 2024 clamps the day to 29, which is
        // position 28.
        drag(picker.mMonthWheel, 1);
        assertEquals("2024-02-29 08:00", text(calendar));
        assertEquals(28, picker.mDayWheel.getSelectedItemPosition());
        // Going back to 2023 clamps February 29 to 28.
        drag(picker.mYearWheel, -1);
        assertEquals("2023-02-28 08:00", text(calendar));
        drag(picker.mMonthWheel, 1);
        // Three rows from March 28 give March 31.
        drag(picker.mDayWheel, 3);
        assertEquals("2023-03-31 08:00", text(calendar));
    }

    @Test
    public void monthDayWheelCrossesIntoTheNextAndPreviousYearWithinTheDuration() {
        Calendar calendar = date(2025, Calendar.DECEMBER, 31, 9, 0);
        OSDateTimePicker picker = show(calendar, "MM-dd HH:mm", true);
        // One day past December 31 crosses into the next year, 2026.
        drag(picker.mMonthDayWheel, 1);
        assertEquals("2026-01-01 09:00", text(calendar));
        drag(picker.mMonthDayWheel, -2);
        assertEquals("2025-12-30 09:00", text(calendar));

        calendar = date(2030, Calendar.DECEMBER, 31, 9, 0);
        picker = new OSDateTimePicker(activity);
        picker.setYearDuration(2000, 2030);
        picker.setYearDuration(2040, 2035);
        picker.init(calendar, "MM-dd HH:mm");
        activity.setContentView(picker);
        shadowOf(Looper.getMainLooper()).idle();
        // At 2030, the end of this year range, stepping past December 31 lands on January 1 of the
        // same year instead of 2031.
        drag(picker.mMonthDayWheel, 1);
        assertEquals("2030-01-01 09:00", text(calendar));
    }

    @Test
    public void twelveHourWheelsKeepTheHalfOfTheDay() {
        Calendar calendar = date(2024, Calendar.MAY, 1, 0, 30);
        OSDateTimePicker picker = show(calendar, "HH:mm", false);
        // Hour 0 in 12-hour mode sits at position 11, the last of the twelve hour rows, and the
        // AM/PM wheel shows AM.
        assertEquals(11, picker.mHourWheel.getSelectedItemPosition());
        assertEquals(Calendar.AM, picker.mFormatWheel.getSelectedItemPosition());
        // One row further wraps to 1, still AM, giving 01:30.
        drag(picker.mHourWheel, 1);
        assertEquals("2024-05-01 01:30", text(calendar));
        // Moving to PM adds twelve hours, turning 01 into 13.
        drag(picker.mFormatWheel, 1);
        assertEquals("2024-05-01 13:30", text(calendar));
        // Two rows back from 1 wraps around to 11 PM, which is 23.
        drag(picker.mHourWheel, -2);
        assertEquals("2024-05-01 23:30", text(calendar));
    }

    @Test
    public void updateCallsRebuildTheWheelsFromTheNewValues() {
        Calendar calendar = date(2024, Calendar.MARCH, 5, 14, 30);
        OSDateTimePicker picker = show(calendar, "yyyy-MM-dd HH:mm", true);
        // The calendar gets all five fields. June 15 puts the day wheel at position 14, and 2030
        // puts the year wheel at 130.
        picker.updateDateTime(2030, Calendar.JUNE, 15, 8, 5);
        assertEquals("2030-06-15 08:05", text(calendar));
        assertEquals(130, picker.mYearWheel.getSelectedItemPosition());
        assertEquals(14, picker.mDayWheel.getSelectedItemPosition());
        assertEquals(8, picker.mHourWheel.getSelectedItemPosition());
        // updateTime sets only the hour and minute.
        picker.updateTime(21, 59);
        assertEquals(59, picker.mMinuteWheel.getSelectedItemPosition());
        // With the range starting at 2000, the year 2001 sits at position 1.
        picker.setYearDuration(2000, 2050);
        picker.updateDate(2001, Calendar.FEBRUARY, 3);
        assertEquals("2001-02-03 21:59", text(calendar));
        assertEquals(1, picker.mYearWheel.getSelectedItemPosition());
        drag(picker.mDayWheel, 1);
        // The wheels still write into the calendar after the update calls.
        assertEquals("2001-02-04 21:59", text(calendar));

        // Once released, a wheel still on screen no longer reaches the picker.
        WheelView year = picker.mYearWheel;
        // After release, dragging a wheel that is still on screen leaves the calendar unchanged.
        picker.release();
        drag(year, 1);
        assertEquals("2001-02-04 21:59", text(calendar));
    }
}
