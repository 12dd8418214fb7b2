/*
 * Builds a date and time picker from scrolling WheelView columns picked by a format string, and
 * keeps one Calendar in step with them. init inflates the layout for the text direction and sets
 * up only the wheels the format needs. Each wheel's listener writes its field into mCalendar,
 * reports the calendar to the OnDateTimeChangeListener and schedules a haptic tick. Month and year
 * changes clamp the day and rebuild the day list. Margins and widths are scaled against a 328 dp
 * design width on a post after init and on every global layout pass. The update methods write new
 * values into the calendar, then release and rebuild the wheels.
 */
package com.transsion.widgetslib.widget.timepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.icu.text.SimpleDateFormat;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.transsion.widgetslib.R;
import com.transsion.widgetslib.util.Utils;
import com.transsion.widgetslib.widget.timepicker.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Listens for global layout so margins and widths can be scaled again whenever the measured width
 * settles; init registers the listener and onDetachedFromWindow removes it.
 */
public class OSDateTimePicker extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    public Context mContext;
    /**
     * The one calendar that every wheel reads its start position from and writes into.
     * init(Calendar, String) swaps in the caller's object, so wheel edits land in that object.
     */
    public Calendar mCalendar = Calendar.getInstance();
    public WheelView mMinuteWheel;
    public WheelView mHourWheel;
    public WheelView mDayWheel;
    public WheelView mMonthWheel;
    public WheelView mYearWheel;
    /**
     * Single wheel over every day of the year. The "MM-dd HH:mm" format uses it in place of
     * separate month and day wheels.
     */
    public WheelView mMonthDayWheel;
    /**
     * AM/PM column, filled and listened to only in 12-hour mode.
     */
    public WheelView mFormatWheel;

    /**
     * Month names shared by the month wheel and the month-day wheel. Both of their release methods
     * clear it, so the next build does not append a second set of twelve.
     */
    public ArrayList<String> mMonthList = new ArrayList<>();
    /**
     * Holds two locale markers: index 0 is AM and index 1 is PM, the same as Calendar.AM_PM
     * values.
     */
    public ArrayList<String> mAmPmList = new ArrayList<>();

    /**
     * Bounds of the year wheel and of the month-day wheel's year wrapping. They are read only when
     * those wheels are built or wrap, so setYearDuration must come before init or an update call
     * for the wheels to show the new range.
     */
    public int START_YEAR = 1900, END_YEAR = 2100;

    public WheelView.OnWheelChangedListener mOnHourChangedListener;
    public WheelView.OnWheelChangedListener mOnMinuteChangedListener;
    public WheelView.OnWheelChangedListener mOnFormatChangedListener;
    public WheelView.OnWheelChangedListener mOnDayChangedListener;
    public WheelView.OnWheelChangedListener mOnMonthChangedListener;
    public WheelView.OnWheelChangedListener mOnYearChangedListener;
    public WheelView.OnWheelChangedListener mOnMonthDayChangedLister;

    public String mFormat;
    public boolean mIs24Format;
    public final int DEFAULT_VISIBLE_ITEMS = 5;
    public String TAG = getClass().getSimpleName();
    /**
     * When true, margins are scaled by the measured width and wheel widths are set. When false,
     * the raw pixel margins are applied and widths are left alone.
     */
    public boolean mRequireRelayout = true;

    public OnDateTimeChangeListener mOnDateChangeListener;

    /**
     * Tells the caller's listener, if any, of the calendar as the wheels have set it.
     */
    private void change() {
        if (this.mOnDateChangeListener != null) {
            this.mOnDateChangeListener.onDateChange(this.mCalendar);
        }
    }

    public boolean mSoundEffect;

    /**
     * Converts dp to pixels with the display density and truncates the result; 16 dp at density
     * 2.0 gives 32 px.
     */
    private int dp2px(int dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.mContext.getResources().getDisplayMetrics());
    }

    /**
     * Formats 10:00 and 14:00 with the "aa" pattern to get the locale's own morning and afternoon
     * markers instead of fixed text.
     */
    private String getAmPmString(boolean isAm) {
        Calendar nowC = Calendar.getInstance();
        nowC.set(Calendar.HOUR_OF_DAY, isAm ? 10 : 14);
        Date date = nowC.getTime();
        SimpleDateFormat df = new SimpleDateFormat("aa");
        return df.format(date);
    }

    /**
     * Scales a pixel value by the picker's width against the design width and rounds half up. At
     * 164 dp wide the ratio is 0.5, so 72 px gives (int)(36 + 0.5) = 36.
     */
    private int getRatioValue(int value) {
        return (int)(value * this.reCalculateRatio() + 0.5F);
    }

    /**
     * Builds the wheels for mFormat, then places them. A null mFormat makes the string switch
     * throw NullPointerException, so init must set it first. An unknown format builds no wheel but
     * still runs updateMargins.
     */
    private void initAndSetMargins() {
        String format = this.mFormat;
        byte formatType = -1;
        switch(format) {
            case "yyyy-MM-dd HH:mm":
                formatType = 0;
                break;
            case "MM-dd HH:mm":
                formatType = 1;
                break;
            case "yyyy-MM-dd":
                formatType = 2;
                break;
            case "HH:mm":
                formatType = 3;
                break;
            case "MM-dd":
                formatType = 4;
                break;
            default:
                break;
        }

        switch(formatType) {
            case 0:
                this.initYearWheel();
                this.initMonthWheel();
                this.initDayWheel();
                this.initHourWheel();
                this.initMinuteWheel();
                break;
            case 1:
                this.initMonthDayWheel();
                this.initHourWheel();
                this.initMinuteWheel();
                break;
            // The date-only format adds the year wheel, then falls through to share the month and
            // day setup with "MM-dd".
            case 2:
                this.initYearWheel();
            case 4:
                this.initMonthWheel();
                this.initDayWheel();
                break;
            case 3:
                this.initHourWheel();
                this.initMinuteWheel();
        }
        // If relayout is on and the view is not measured yet, the ratio is 0, so every scaled
        // margin is 0 and setMarginStart skips it. The real values come from the later post and
        // from global layout passes.
        this.updateMargins();
    }

    private void initDayWheel() {
        int selectedDay = this.mCalendar.get(Calendar.DAY_OF_MONTH);
        this.mDayWheel = findViewById(R.id.dayWheel);
        this.mDayWheel.setVisibility(View.VISIBLE);
        List<Integer> dayList = new ArrayList();

        // The list holds 1..days in the current month, and day d sits at position d - 1.
        for(int i = 1; i < this.mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 1; ++i) {
            dayList.add(i);
        }

        this.mDayWheel.setData(dayList);
        this.mDayWheel.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        // Cyclic, so scrolling past the last day lands on day 1 of the same month; the month
        // itself is not changed.
        this.mDayWheel.setCyclic(true);

        this.mDayWheel.setSelectedItemPosition(selectedDay - 1);
        this.mOnDayChangedListener = new WheelView.OnWheelChangedListener() {

            public void onWheelScroll(int scrollOffsetY) {
            }

            public void onWheelItemChanged(int oldPosition, int newPosition) {
                // Positions are zero-based, so position 0 is day 1.
                OSDateTimePicker.this.onDaysChange(newPosition + 1);
                OSDateTimePicker.this.onVibrate();
            }

            public void onWheelSelected(int position) {
            }

            public void onWheelScrollStateChanged(int state) {
            }
        };
        this.mDayWheel.setOnWheelChangedListener(this.mOnDayChangedListener);
    }

    private void initHourWheel() {
        this.mHourWheel = findViewById(R.id.hourWheel);
        this.mHourWheel.setVisibility(View.VISIBLE);
        this.mFormatWheel = findViewById(R.id.formatWheel);
        // Read from the system setting each time the wheel is built, so a change to the 12/24-hour
        // setting shows after the next init or update call.
        this.mIs24Format = Utils.is24HourFormat(this.mContext);
        this.mHourWheel.setHourWheel(true);
        this.mHourWheel.set24HoursFormat(this.mIs24Format);
        List hourList;
        int defaultHour;
        if (this.mIs24Format) {
            defaultHour = this.mCalendar.get(Calendar.HOUR_OF_DAY);
        } else {
            // Calendar.HOUR runs 0 to 11, and 12 o'clock is stored as 0.
            defaultHour = this.mCalendar.get(Calendar.HOUR);
        }

        if (this.mIs24Format) {
            hourList = new ArrayList();
            for(int i = 0; i < 24; ++i) {
                hourList.add(i);
            }
            this.mHourWheel.setData(hourList);
            this.mHourWheel.setSelectedItemPosition(defaultHour);
        } else {
            this.mAmPmList.clear();
            this.mAmPmList.add(this.getAmPmString(true));
            this.mAmPmList.add(this.getAmPmString(false));
            hourList = new ArrayList();

            for(int i = 1; i < 13; ++i) {
                hourList.add(i);
            }
            this.mHourWheel.setData(hourList);
            // The 12-hour list runs 1 to 12, so hour h sits at (h + 11) % 12. HOUR 0 (12 o'clock)
            // goes to position 11 and shows 12; HOUR 3 goes to position 2 and shows 3.
            this.mHourWheel.setSelectedItemPosition((defaultHour + 12 - 1) % 12);
            // Calendar.AM_PM is 0 or 1, which is also the index into mAmPmList.
            int ampm = this.mCalendar.get(Calendar.AM_PM);
            this.mFormatWheel.setData(this.mAmPmList);
            this.mFormatWheel.setVisibleItems(3);
            // Not cyclic: AM is first and PM last, with no wrap between them.
            this.mFormatWheel.setCyclic(false);
            this.mFormatWheel.setSelectedItemPosition(ampm);
            this.mFormatWheel.setAmPmWheel(true);
            // Shown here for every format with an hour wheel; updateMargins only sets it for some.
            this.mFormatWheel.setVisibility(View.VISIBLE);
            this.mOnFormatChangedListener = new WheelView.OnWheelChangedListener() {

                public void onWheelScroll(int scrollOffsetY) {
                }

                public void onWheelItemChanged(int oldPosition, int newPosition) {
                    // Position 0 sets AM and position 1 sets PM. The calendar keeps its 12-hour
                    // value, so 3 AM becomes 3 PM.
                    OSDateTimePicker.this.mCalendar.set(Calendar.AM_PM, newPosition);
                    OSDateTimePicker.this.change();
                    OSDateTimePicker.this.onVibrate();
                }

                public void onWheelSelected(int position) {
                }

                public void onWheelScrollStateChanged(int state) {
                }
            };

            this.mFormatWheel.setOnWheelChangedListener(this.mOnFormatChangedListener);
        }

        this.mHourWheel.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        this.mHourWheel.setCyclic(true);

        this.mOnHourChangedListener = new WheelView.OnWheelChangedListener() {
            public void onWheelScroll(int scrollOffsetY) {
            }

            public void onWheelItemChanged(int oldPosition, int newPosition) {
                // Undoes the shift used when selecting: position 11 becomes 12 % 12 = 0, the
                // Calendar.HOUR value for 12 o'clock, and position 2 becomes 3.
                if (!OSDateTimePicker.this.mIs24Format) {
                    ++newPosition;
                    newPosition %= 12;
                }

                // In 12-hour mode only HOUR is set, so the AM/PM half chosen on the format wheel
                // is kept.
                OSDateTimePicker.this.mCalendar.set(OSDateTimePicker.this.mIs24Format ? Calendar.HOUR_OF_DAY : Calendar.HOUR, newPosition);
                OSDateTimePicker.this.change();
                OSDateTimePicker.this.onVibrate();
            }

            public void onWheelSelected(int position) {
            }

            public void onWheelScrollStateChanged(int state) {
            }
        };
        this.mHourWheel.setOnWheelChangedListener(this.mOnHourChangedListener);
    }

    private void initMinuteWheel() {
        int selectedMinute = this.mCalendar.get(Calendar.MINUTE);
        this.mMinuteWheel = findViewById(R.id.minWheel);
        this.mMinuteWheel.setVisibility(View.VISIBLE);
        List<Integer> minList = new ArrayList();

        for(int i = 0; i < 60; ++i) {
            minList.add(i);
        }

        this.mMinuteWheel.setMinuteWheel(true);
        this.mMinuteWheel.setData(minList);

        // Minute m sits at position m, since the list starts at 0.
        this.mMinuteWheel.setSelectedItemPosition(selectedMinute);
        this.mMinuteWheel.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        this.mMinuteWheel.setCyclic(true);
        this.mOnMinuteChangedListener = new WheelView.OnWheelChangedListener() {
            public void onWheelScroll(int scrollOffsetY) {
            }

            public void onWheelItemChanged(int oldPosition, int newPosition) {
                OSDateTimePicker.this.mCalendar.set(Calendar.MINUTE, newPosition);
                OSDateTimePicker.this.change();
                OSDateTimePicker.this.onVibrate();
            }

            public void onWheelSelected(int position) {
            }

            public void onWheelScrollStateChanged(int state) {
            }
        };
        this.mMinuteWheel.setOnWheelChangedListener(this.mOnMinuteChangedListener);
    }

    private void initMonthDayWheel() {
        this.initMonthList();
        // Day of the year sets the start position; 1 February is day 32 and goes to position 31.
        final int days = this.mCalendar.get(Calendar.DAY_OF_YEAR);
        this.mMonthDayWheel = findViewById(R.id.monthDayWheel);
        this.mMonthDayWheel.setVisibility(View.VISIBLE);
        this.mMonthDayWheel.setYearDays(this.mCalendar, true);
        this.mMonthDayWheel.setMonthList(this.mMonthList);

        List<Integer> monthDayList = new ArrayList();
        // Holds 365 or 366 entries, following the calendar's current year.
        for(int i = 1; i < this.mCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) + 1; ++i) {
            monthDayList.add(i);
        }

        this.mMonthDayWheel.setData(monthDayList);
        this.mMonthDayWheel.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        this.mMonthDayWheel.setCyclic(true);

        this.mMonthDayWheel.setSelectedItemPosition(days - 1);
        this.mOnMonthDayChangedLister = new WheelView.OnWheelChangedListener() {

            public void onWheelScroll(int scrollOffsetY) {
            }

            public void onWheelItemChanged(int oldPosition, int newPosition) {
                // A jump of more than 10 positions means the cyclic wheel wrapped across a year boundary
                if (newPosition > oldPosition) {
                    if (newPosition - oldPosition > 10) {
                        // A jump from near the start to near the end means the user scrolled back
                        // past 1 January. The calendar moves to the last day of the previous year,
                        // clamped to START_YEAR, where it lands on that year's last day.
                        OSDateTimePicker.this.updateMonthDayData(Math.max(OSDateTimePicker.this.mCalendar.get(Calendar.YEAR) - 1, OSDateTimePicker.this.START_YEAR), true);
                    } else {
                        // Small steps stay in the current year; position p is day of year p + 1.
                        OSDateTimePicker.this.mCalendar.set(Calendar.DAY_OF_YEAR, newPosition + 1);
                    }
                } else if (newPosition < oldPosition) {
                    if (oldPosition - newPosition > 10) {
                        // Scrolling forward past 31 December moves to the first day of the next
                        // year, clamped to END_YEAR.
                        OSDateTimePicker.this.updateMonthDayData(Math.min(OSDateTimePicker.this.mCalendar.get(Calendar.YEAR) + 1, OSDateTimePicker.this.END_YEAR), false);
                    } else {
                        OSDateTimePicker.this.mCalendar.set(Calendar.DAY_OF_YEAR, newPosition + 1);
                    }
                }

                OSDateTimePicker.this.change();
                OSDateTimePicker.this.onVibrate();
            }

            public void onWheelSelected(int position) {
            }

            public void onWheelScrollStateChanged(int state) {
            }
        };
        this.mMonthDayWheel.setOnWheelChangedListener(this.mOnMonthDayChangedLister);
    }

    /**
     * Appends twelve names without clearing; the release methods empty the list between builds.
     */
    private void initMonthList() {
        Resources resources = this.mContext.getResources();
        this.mMonthList.add(resources.getString(R.string.jan));
        this.mMonthList.add(resources.getString(R.string.feb));
        this.mMonthList.add(resources.getString(R.string.mar));
        this.mMonthList.add(resources.getString(R.string.apr));
        this.mMonthList.add(resources.getString(R.string.may));
        this.mMonthList.add(resources.getString(R.string.jun));
        this.mMonthList.add(resources.getString(R.string.jul));
        this.mMonthList.add(resources.getString(R.string.aug));
        this.mMonthList.add(resources.getString(R.string.sep));
        this.mMonthList.add(resources.getString(R.string.oct));
        this.mMonthList.add(resources.getString(R.string.nov));
        this.mMonthList.add(resources.getString(R.string.dec));
    }

    private void initMonthWheel() {
        // Calendar.MONTH is zero-based, so it is used as the position directly.
        int selectedMonth = this.mCalendar.get(Calendar.MONTH);
        this.mMonthWheel = findViewById(R.id.monthWheel);
        this.mMonthWheel.setVisibility(View.VISIBLE);
        this.initMonthList();
        this.mMonthWheel.setData(this.mMonthList);
        this.mMonthWheel.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        this.mMonthWheel.setCyclic(true);
        this.mMonthWheel.setSelectedItemPosition(selectedMonth);
        this.mOnMonthChangedListener = new WheelView.OnWheelChangedListener() {

            public void onWheelScroll(int scrollOffsetY) {
            }

            public void onWheelItemChanged(int oldPosition, int newPosition) {
                // The zero-based position is the month passed to onMonthChange.
                OSDateTimePicker.this.onMonthChange(newPosition);
                OSDateTimePicker.this.onVibrate();
            }

            public void onWheelSelected(int position) {
            }

            public void onWheelScrollStateChanged(int state) {
            }
        };

        this.mMonthWheel.setOnWheelChangedListener(this.mOnMonthChangedListener);
    }

    private void initYearWheel() {
        int selectedYear = this.mCalendar.get(Calendar.YEAR);
        this.mYearWheel = findViewById(R.id.yearWheel);
        this.mYearWheel.setVisibility(View.VISIBLE);
        List<Integer> yearsList = new ArrayList();

        // Runs from START_YEAR through END_YEAR, extended to the selected year if that is later. A
        // year of 2150 with END_YEAR 2100 gives a list up to 2150.
        for(int i = this.START_YEAR; i < Math.max(selectedYear, this.END_YEAR) + 1; ++i) {
            yearsList.add(i);
        }
        this.mYearWheel.setData(yearsList);
        this.mYearWheel.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        // Not cyclic, with a pull limit at the ends, so years have a fixed first and last entry.
        this.mYearWheel.setCyclic(false);
        this.mYearWheel.setNeedMaxPullLimit(true);
        // A year at or before START_YEAR selects the first entry; the calendar's year is not
        // changed to match.
        this.mYearWheel.setSelectedItemPosition(selectedYear > this.START_YEAR ? selectedYear - this.START_YEAR : 0);
        this.mOnYearChangedListener = new WheelView.OnWheelChangedListener() {

            public void onWheelScroll(int scrollOffsetY) {
            }

            public void onWheelItemChanged(int oldPosition, int newPosition) {
                // Positions count from START_YEAR, so position 124 with START_YEAR 1900 is 2024.
                OSDateTimePicker.this.onYearChange(OSDateTimePicker.this.START_YEAR + newPosition);
                OSDateTimePicker.this.onVibrate();
            }

            public void onWheelSelected(int position) {
            }

            public void onWheelScrollStateChanged(int state) {
            }
        };
        this.mYearWheel.setOnWheelChangedListener(this.mOnYearChangedListener);
    }

    private void maybeVibrate() {
        // A missing setting reads as 0, which counts as haptics off.
        boolean isMute = Settings.System.getInt(this.getContext().getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) == 0;
        if (isMute) {
            return;
        }
        // Also skips the buzz when there is no vibrator or the window lacks focus.
        if (this.mVibrator != null && this.mVibrator.hasVibrator() && this.hasWindowFocus()) {
            // Stops any vibration still running, so quick ticks do not overlap.
            this.mVibrator.cancel();
            if (Utils.IS_4D_VIBRATE_OPT_SUPPORT) {
                if (Utils.ATLEAT_O && this.mVibrationEffect != null) {
                    this.mVibrator.vibrate(this.mVibrationEffect);
                }
            } else {
                // Pattern: no delay, 40 ms on; -1 means no repeat.
                long[] pattern = new long[]{0L, 40L};
                this.mVibrator.vibrate(pattern, -1);
            }
        }
    }

    /**
     * The day is 1-based; the listener has already added one to the wheel position.
     */
    private void onDaysChange(int day) {
        this.mCalendar.set(Calendar.DAY_OF_MONTH, day);
        this.change();
    }

    /**
     * Works out the new month's length on a scratch calendar pinned to day 1, so setting the month
     * cannot roll over. From 31 January 2023, February has 28 days, so mCalendar's day is lowered
     * to 28 before its month is set instead of rolling into March.
     */
    private void onMonthChange(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, this.mCalendar.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, month);
        int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day < this.mCalendar.get(Calendar.DAY_OF_MONTH)) {
            this.mCalendar.set(Calendar.DAY_OF_MONTH, day);
        }

        // Set after the clamp, so the calendar never holds an out-of-range day for the new month.
        this.mCalendar.set(Calendar.MONTH, month);
        // Rebuilds the day list to the new month's length.
        this.updateDaysWheel();
        this.change();
        // After the listener has seen the calendar, the day is read back from the day wheel's
        // position. Every format that builds a month wheel also builds a day wheel, so mDayWheel
        // is set here.
        this.mCalendar.set(Calendar.DAY_OF_MONTH, this.mDayWheel.getSelectedItemPosition() + 1);
    }

    /**
     * Posts the vibration 50 ms later, and only when none is pending, so a fast fling gives at
     * most one tick per pending window. With no handler, as when the view is not attached, nothing
     * is posted.
     */
    private void onVibrate() {
        Handler handler = this.getHandler();
        if (Utils.IS_4D_VIBRATE_SUPPORT && handler != null && !handler.hasCallbacks(this.mVibrateRunnable)) {
            handler.postDelayed(this.mVibrateRunnable, 50L);
        }
    }

    /**
     * Same clamp as onMonthChange, but across years and checked against the day wheel's selection.
     * 29 February 2024 moved to 2023 meets a maximum of 28, so the day drops to 28 before the year
     * is set.
     */
    private void onYearChange(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, this.mCalendar.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day < this.mDayWheel.getSelectedItemPosition() + 1) {
            this.mCalendar.set(Calendar.DAY_OF_MONTH, day);
        }

        this.mCalendar.set(Calendar.YEAR, year);
        this.updateDaysWheel();
        this.change();
        // Reads the day back from the day wheel after the listener runs, as onMonthChange does.
        // Both formats with a year wheel also build a day wheel.
        this.mCalendar.set(Calendar.DAY_OF_MONTH, this.mDayWheel.getSelectedItemPosition() + 1);
    }

    public Vibrator mVibrator;
    /**
     * Posted by onVibrate; keeping one instance lets hasCallbacks tell whether a tick is already
     * pending.
     */
    public Runnable mVibrateRunnable = new Runnable() {
        public void run() {
            OSDateTimePicker.this.maybeVibrate();
        }
    };
    /**
     * Built in init only when both Utils flags checked there hold; otherwise it stays null and
     * maybeVibrate skips that path.
     */
    public VibrationEffect mVibrationEffect;

    /**
     * Inflates nothing; init must be called to build the wheels.
     */
    public OSDateTimePicker(Context context) {
        super(context);
        this.mContext = context;
    }

    public OSDateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * The design width is 328 dp. Before measurement the width is 0, and so is the ratio.
     */
    private float reCalculateRatio() {
        float DEFAULT_WIDTH = 328.0F;
        float width = Utils.px2dp(this.getContext(), this.getMeasuredWidth());
        return width / DEFAULT_WIDTH;
    }

    private void refreshUI() {
        this.initAndSetMargins();
    }

    /**
     * Drops the listener and the reference so the next build starts from a fresh findViewById; a
     * null wheel also turns the broadcast setters into no-ops for it.
     */
    private void releaseDayWheel() {
        if (this.mDayWheel != null) {
            this.mDayWheel.setOnWheelChangedListener(null);
            this.mOnDayChangedListener = null;
            this.mDayWheel = null;
        }
    }

    /**
     * Also empties the AM/PM markers, which initHourWheel refills.
     */
    private void releaseFormatWheel() {
        if (this.mFormatWheel != null) {
            this.mAmPmList.clear();
            this.mFormatWheel.setOnWheelChangedListener(null);
            this.mOnFormatChangedListener = null;
            this.mFormatWheel = null;
        }

    }

    private void releaseHourWheel() {
        if (this.mHourWheel != null) {
            this.mHourWheel.setOnWheelChangedListener(null);
            this.mOnHourChangedListener = null;
            this.mHourWheel = null;
        }

    }

    private void releaseMinuteWheel() {
        if (this.mMinuteWheel != null) {
            this.mMinuteWheel.setOnWheelChangedListener(null);
            this.mOnMinuteChangedListener = null;
            this.mMinuteWheel = null;
        }

    }

    /**
     * Clears the month names shared with the month wheel.
     */
    private void releaseMonthDayWheel() {
        if (this.mMonthDayWheel != null) {
            this.mMonthDayWheel.setOnWheelChangedListener(null);
            this.mOnMonthDayChangedLister = null;
            this.mMonthList.clear();
            this.mMonthDayWheel = null;
        }

    }

    private void releaseMonthWheel() {
        if (this.mMonthWheel != null) {
            this.mMonthWheel.setOnWheelChangedListener(null);
            this.mOnMonthChangedListener = null;
            this.mMonthList.clear();
            this.mMonthWheel = null;
        }

    }

    private void releaseYearWheel() {
        if (this.mYearWheel != null) {
            this.mYearWheel.setOnWheelChangedListener(null);
            this.mOnYearChangedListener = null;
            this.mYearWheel = null;
        }

    }

    /**
     * Null wheels are parts the format leaves out, and they are skipped.
     */
    private void setWheelBackground(WheelView wheel, int colorId) {
        if (wheel != null) {
            wheel.setWheelBackgroundColor(colorId);
        }

    }

    private void setWheelTextColor(WheelView wheel, int textColorId, int textColorSelectId) {
        if (wheel != null) {
            wheel.setTextSecondColor(textColorId);
            wheel.setTextSelectColor(textColorSelectId);
        }

    }

    /**
     * Rebuilds the list as 1 to the length of mCalendar's current month. Only the data is
     * replaced; no position is set here.
     */
    private void updateDaysWheel() {
        if (this.mDayWheel != null) {
            int day = this.mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            List<Integer> dayList = new ArrayList<>();
            for(int i = 1; i < day + 1; ++i) {
                dayList.add(i);
            }
            this.mDayWheel.setData(dayList);
        }
    }

    /**
     * Moves mCalendar into a new year for the month-day wheel. The day of year is first reset to 1
     * so the year change cannot overflow, as day 366 of 2024 would in 2023. It is then set to the
     * year's last day when going back (isForward true) or its first day when going forward.
     */
    private void updateMonthDayData(int year, boolean isForward) {
        this.mCalendar.set(Calendar.DAY_OF_YEAR, this.mCalendar.getMinimum(Calendar.DAY_OF_YEAR));
        this.mCalendar.set(Calendar.YEAR, year);
        this.mCalendar.set(Calendar.DAY_OF_YEAR, isForward ? this.mCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) : this.mCalendar.getMinimum(Calendar.DAY_OF_YEAR));
        List<Integer> monthDayList = new ArrayList<>();
        // Rebuilt because the year's length can change between 365 and 366.
        for(int i = 1; i < this.mCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) + 1; ++i) {
            monthDayList.add(i);
        }
        this.mMonthDayWheel.setData(monthDayList);
        int days = this.mCalendar.get(Calendar.DAY_OF_YEAR);
        // The listener is detached while the position is set and put back afterward, so an item
        // change raised by the repositioning finds no listener and is not taken as another scroll.
        this.mMonthDayWheel.setOnWheelChangedListener(null);
        // While a finger is on the wheel, its position is left alone.
        if (!this.mMonthDayWheel.mIsTouchStatus) {
            this.mMonthDayWheel.setSelectedItemPosition(days - 1);
        }

        this.mMonthDayWheel.setOnWheelChangedListener(this.mOnMonthDayChangedLister);
    }

    /**
     * Passes the call to each wheel that has been built.
     */
    public void abortFinishScroll() {
        if (this.mMinuteWheel != null) {
            this.mMinuteWheel.abortFinishScroll();
        }

        if (this.mHourWheel != null) {
            this.mHourWheel.abortFinishScroll();
        }

        if (this.mDayWheel != null) {
            this.mDayWheel.abortFinishScroll();
        }

        if (this.mMonthWheel != null) {
            this.mMonthWheel.abortFinishScroll();
        }

        if (this.mYearWheel != null) {
            this.mYearWheel.abortFinishScroll();
        }

        if (this.mMonthDayWheel != null) {
            this.mMonthDayWheel.abortFinishScroll();
        }

        if (this.mFormatWheel != null) {
            this.mFormatWheel.abortFinishScroll();
        }

    }

    public int getEndYear() {
        return this.END_YEAR;
    }

    public int getStartYear() {
        return this.START_YEAR;
    }

    /**
     * Must run before any call that reads mFormat. The layout is chosen by text direction and
     * inflated into this view.
     */
    public void init(String format) {
        this.mFormat = format;


        if (Utils.isRtl()) {
            LayoutInflater.from(this.mContext).inflate(R.layout.os_picker_date_layout_rtl, this, true);
        } else {
            LayoutInflater.from(this.mContext).inflate(R.layout.os_picker_date_layout, this, true);
        }
        this.initAndSetMargins();
        this.mVibrator = (Vibrator)this.mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (Utils.IS_4D_VIBRATE_OPT_SUPPORT && Utils.ATLEAT_O) {
            // One-shot effect with the default amplitude (-1), played by maybeVibrate.
            this.mVibrationEffect = VibrationEffect.createOneShot(2023913039L, -1);
        }

        // Waits for the first layout, so the measured width gives a real scale ratio.
        this.post(() -> {
            if (OSDateTimePicker.this.isRequireRelayout()) {
                OSDateTimePicker.this.updateMargins();
            }
        });
        // Redraws the wheel container 60 ms later, after the posted margin update has run.
        this.postDelayed(() -> {
            View wheelParent = OSDateTimePicker.this.findViewById(R.id.os_wheels_parent);
            if (wheelParent != null) {
                wheelParent.invalidate();
            }
        }, 60L);
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Keeps the caller's calendar object itself, so the wheels write into it and listeners receive
     * it.
     */
    public void init(Calendar calendar, String format) {
        this.mCalendar = calendar;
        this.init(format);
    }

    public boolean is24Format() {
        return this.mIs24Format;
    }

    public boolean isRequireRelayout() {
        return this.mRequireRelayout;
    }

    public boolean isSoundEffect() {
        return this.mSoundEffect;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * Margin and width setters only set layout params when a value differs, so these passes settle
     * once the values match.
     */
    public void onGlobalLayout() {
        if (this.isRequireRelayout()) {
            this.updateMargins();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each release touches only its own wheel, except that the month and month-day releases both
     * clear mMonthList.
     */
    public void release() {
        this.releaseYearWheel();
        this.releaseMonthWheel();
        this.releaseDayWheel();
        this.releaseMonthDayWheel();
        this.releaseHourWheel();
        this.releaseMinuteWheel();
        this.releaseFormatWheel();
    }

    /**
     * A zero argument means leave that wheel's margin alone, so formats that set no margin keep
     * the layout's own. A margin is reset only when it differs, which avoids a new layout request
     * on every global layout pass. The casts assume LinearLayout parameters.
     */
    public void setMarginStart(int yearMarginStart, int monthMarginStart, int dayMarginStart, int monthDayMarginStart, int hourMarginStart, int minuteMarginStart, int formatMarginStart) {
        if (this.mMonthWheel != null && monthMarginStart != 0 && ((LayoutParams)this.mMonthWheel.getLayoutParams()).getMarginStart() != monthMarginStart) {
            MarginLayoutParams params = (LayoutParams)this.mMonthWheel.getLayoutParams();
            params.setMarginStart(monthMarginStart);
            this.mMonthWheel.setLayoutParams(params);
        }

        if (this.mDayWheel != null && dayMarginStart != 0 && ((LayoutParams)this.mDayWheel.getLayoutParams()).getMarginStart() != dayMarginStart) {
            MarginLayoutParams params = (LayoutParams)this.mDayWheel.getLayoutParams();
            params.setMarginStart(dayMarginStart);
            this.mDayWheel.setLayoutParams(params);
        }

        if (this.mMonthDayWheel != null && monthDayMarginStart != 0 && ((LayoutParams)this.mMonthDayWheel.getLayoutParams()).getMarginStart() != monthDayMarginStart) {
            MarginLayoutParams params = (LayoutParams)this.mMonthDayWheel.getLayoutParams();
            params.setMarginStart(monthDayMarginStart);
            this.mMonthDayWheel.setLayoutParams(params);
        }

        if (this.mYearWheel != null && yearMarginStart != 0 && ((LayoutParams)this.mYearWheel.getLayoutParams()).getMarginStart() != yearMarginStart) {
            MarginLayoutParams params = (LayoutParams)this.mYearWheel.getLayoutParams();
            params.setMarginStart(yearMarginStart);
            this.mYearWheel.setLayoutParams(params);
        }

        if (this.mHourWheel != null && hourMarginStart != 0 && ((LayoutParams)this.mHourWheel.getLayoutParams()).getMarginStart() != hourMarginStart) {
            MarginLayoutParams params = (LayoutParams)this.mHourWheel.getLayoutParams();
            params.setMarginStart(hourMarginStart);
            this.mHourWheel.setLayoutParams(params);
        }

        if (this.mMinuteWheel != null && minuteMarginStart != 0 && ((LayoutParams)this.mMinuteWheel.getLayoutParams()).getMarginStart() != minuteMarginStart) {
            MarginLayoutParams params = (LayoutParams)this.mMinuteWheel.getLayoutParams();
            params.setMarginStart(minuteMarginStart);
            this.mMinuteWheel.setLayoutParams(params);
        }

        if (this.mFormatWheel != null && formatMarginStart != 0 && ((LayoutParams)this.mFormatWheel.getLayoutParams()).getMarginStart() != formatMarginStart) {
            MarginLayoutParams params = (LayoutParams)this.mFormatWheel.getLayoutParams();
            params.setMarginStart(formatMarginStart);
            this.mFormatWheel.setLayoutParams(params);
        }
    }

    /**
     * The listener is told at once of the current calendar, then of each change a wheel makes.
     */
    public void setOnDateChangeListener(OnDateTimeChangeListener onDateChangeListener) {
        this.mOnDateChangeListener = onDateChangeListener;
        this.change();
    }

    /**
     * Read when margins are next updated, including on the post made in init and on global layout.
     */
    public void setRequireRelayout(boolean isRelayout) {
        this.mRequireRelayout = isRelayout;
    }

    public void setSoundEffect(boolean soundEffect) {
        this.mSoundEffect = soundEffect;
        if (this.mMinuteWheel != null) {
            this.mMinuteWheel.setSoundEffect(this.mSoundEffect);
        }

        if (this.mHourWheel != null) {
            this.mHourWheel.setSoundEffect(this.mSoundEffect);
        }

        if (this.mDayWheel != null) {
            this.mDayWheel.setSoundEffect(this.mSoundEffect);
        }

        if (this.mMonthWheel != null) {
            this.mMonthWheel.setSoundEffect(this.mSoundEffect);
        }

        if (this.mYearWheel != null) {
            this.mYearWheel.setSoundEffect(this.mSoundEffect);
        }

        if (this.mMonthDayWheel != null) {
            this.mMonthDayWheel.setSoundEffect(this.mSoundEffect);
        }

        if (this.mFormatWheel != null) {
            this.mFormatWheel.setSoundEffect(this.mSoundEffect);
        }

    }

    /**
     * Forwards the resource to every wheel that has been built.
     */
    @SuppressLint({"ResourceType"})
    public void setSoundEffectResource(int resource) {
        if (this.mMinuteWheel != null) {
            this.mMinuteWheel.setSoundEffectResource(resource);
        }

        if (this.mHourWheel != null) {
            this.mHourWheel.setSoundEffectResource(resource);
        }

        if (this.mDayWheel != null) {
            this.mDayWheel.setSoundEffectResource(resource);
        }

        if (this.mMonthWheel != null) {
            this.mMonthWheel.setSoundEffectResource(resource);
        }

        if (this.mYearWheel != null) {
            this.mYearWheel.setSoundEffectResource(resource);
        }

        if (this.mMonthDayWheel != null) {
            this.mMonthDayWheel.setSoundEffectResource(resource);
        }

        if (this.mFormatWheel != null) {
            this.mFormatWheel.setSoundEffectResource(resource);
        }

    }

    public void setWheelBackgroundColor(int colorId) {
        this.setWheelBackground(this.mYearWheel, colorId);
        this.setWheelBackground(this.mMonthWheel, colorId);
        this.setWheelBackground(this.mDayWheel, colorId);
        this.setWheelBackground(this.mMonthDayWheel, colorId);
        this.setWheelBackground(this.mFormatWheel, colorId);
        this.setWheelBackground(this.mHourWheel, colorId);
        this.setWheelBackground(this.mMinuteWheel, colorId);
    }

    /**
     * Resolves a color resource to a color value and applies it to every built wheel; it does
     * nothing when there is no context.
     */
    public void setWheelBackgroundColorRes(int resId) {
        if (this.mContext != null) {
            this.setWheelBackgroundColor(ContextCompat.getColor(this.mContext, resId));
        }

    }

    public void setWheelTextColor(int textColor, int textColorSelect) {
        this.setWheelTextColor(this.mYearWheel, textColor, textColorSelect);
        this.setWheelTextColor(this.mMonthWheel, textColor, textColorSelect);
        this.setWheelTextColor(this.mDayWheel, textColor, textColorSelect);
        this.setWheelTextColor(this.mMonthDayWheel, textColor, textColorSelect);
        this.setWheelTextColor(this.mFormatWheel, textColor, textColorSelect);
        this.setWheelTextColor(this.mHourWheel, textColor, textColorSelect);
        this.setWheelTextColor(this.mMinuteWheel, textColor, textColorSelect);
    }

    /**
     * Scales each wheel's dimen width by the picker's ratio and sets it only when it differs from
     * the wheel's measured width, so repeated passes stop once the widths match.
     */
    public void setWheelWidth() {
        int maxWidth = this.getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_month);
        if (this.mMonthWheel != null && this.getRatioValue(maxWidth) != this.mMonthWheel.getMeasuredWidth()) {
            LayoutParams params = (LayoutParams)this.mMonthWheel.getLayoutParams();
            params.width = this.getRatioValue(maxWidth);
            this.mMonthWheel.setLayoutParams(params);
        }

        maxWidth = this.getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_day);
        if (this.mDayWheel != null && this.getRatioValue(maxWidth) != this.mDayWheel.getMeasuredWidth()) {
            LayoutParams params = (LayoutParams)this.mDayWheel.getLayoutParams();
            params.width = this.getRatioValue(this.getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_day));
            this.mDayWheel.setLayoutParams(params);
        }

        maxWidth = this.getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_month_day);
        if (this.mMonthDayWheel != null && this.getRatioValue(maxWidth) != this.mMonthDayWheel.getMeasuredWidth()) {
            LayoutParams params = (LayoutParams)this.mMonthDayWheel.getLayoutParams();
            params.width = this.getRatioValue(this.getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_month_day));
            this.mMonthDayWheel.setLayoutParams(params);
        }

        maxWidth = this.getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_year);
        if (this.mYearWheel != null && this.getRatioValue(maxWidth) != this.mYearWheel.getMeasuredWidth()) {
            LayoutParams params = (LayoutParams)this.mYearWheel.getLayoutParams();
            params.width = this.getRatioValue(this.getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_year));
            this.mYearWheel.setLayoutParams(params);
        }

        maxWidth = this.getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_hour);
        if (this.mHourWheel != null && this.getRatioValue(maxWidth) != this.mHourWheel.getMeasuredWidth()) {
            LayoutParams params = (LayoutParams)this.mHourWheel.getLayoutParams();
            params.width = this.getRatioValue(this.getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_hour));
            this.mHourWheel.setLayoutParams(params);
        }

        maxWidth = this.getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_minute);
        if (this.mMinuteWheel != null && this.getRatioValue(maxWidth) != this.mMinuteWheel.getMeasuredWidth()) {
            LayoutParams params = (LayoutParams)this.mMinuteWheel.getLayoutParams();
            params.width = this.getRatioValue(this.getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_minute));
            this.mMinuteWheel.setLayoutParams(params);
        }

        maxWidth = this.getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_format);
        // A gone AM/PM wheel (24-hour mode) is never measured, so resizing it would ask for a new
        // layout on every pass.
        if (this.mFormatWheel != null && this.mFormatWheel.getVisibility() != View.GONE
                && this.getRatioValue(maxWidth) != this.mFormatWheel.getMeasuredWidth()) {
            LayoutParams params = (LayoutParams)this.mFormatWheel.getLayoutParams();
            params.width = this.getRatioValue(this.getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_format));
            this.mFormatWheel.setLayoutParams(params);
        }

    }

    /**
     * Equal years are allowed and a reversed pair is ignored. The new range takes effect when the
     * year or month-day wheel is next built or wraps.
     */
    public void setYearDuration(int startYear, int endYear) {
        if (endYear < startYear) {
            return;
        }

        this.START_YEAR = startYear;
        this.END_YEAR = endYear;
    }

    /**
     * The month is zero-based, as in Calendar. All wheels are torn down and rebuilt so they start
     * at the new values.
     */
    public void updateDate(int year, int month, int day) {
        if (this.mCalendar != null) {
            this.mCalendar.set(Calendar.YEAR, year);
            this.mCalendar.set(Calendar.MONTH, month);
            this.mCalendar.set(Calendar.DAY_OF_MONTH, day);
            this.release();
            this.refreshUI();
        }

    }

    /**
     * The hour is 0 to 23 and is stored as HOUR_OF_DAY, whatever the display mode.
     */
    public void updateDateTime(int year, int month, int day, int hour, int minute) {
        if (this.mCalendar != null) {
            this.mCalendar.set(Calendar.YEAR, year);
            this.mCalendar.set(Calendar.MONTH, month);
            this.mCalendar.set(Calendar.DAY_OF_MONTH, day);
            this.mCalendar.set(Calendar.HOUR_OF_DAY, hour);
            this.mCalendar.set(Calendar.MINUTE, minute);
            this.release();
            this.refreshUI();
        }

    }

    /**
     * Picks pixel margins for each format from the text direction and hour mode. Formats not
     * listed, such as "yyyy-MM-dd HH:mm" and "MM-dd", leave every margin at 0 and so keep the
     * layout's own. The hour branches also show or hide the AM/PM wheel.
     */
    public void updateMargins() {
        int yearMarginStart = 0;
        int monthMarginStart = 0;
        int dayMarginStart = 0;
        int monthDayMarginStart = 0;
        int hourMarginStart = 0;
        int minuteMarginStart = 0;
        int formatMarginStart = 0;
        // The hour formats dereference mFormatWheel, so initHourWheel must have found it first.
        switch(this.mFormat) {
            case "MM-dd HH:mm":
                if (Utils.isRtl()) {
                    if (this.mIs24Format) {
                        monthDayMarginStart = this.dp2px(16);
                        hourMarginStart = this.dp2px(36);
                        minuteMarginStart = this.dp2px(46);
                        this.mFormatWheel.setVisibility(View.GONE);
                    } else {
                        monthDayMarginStart = this.dp2px(0);
                        hourMarginStart = this.dp2px(12);
                        minuteMarginStart = this.dp2px(12);
                        formatMarginStart = this.dp2px(0);
                        this.mFormatWheel.setVisibility(View.VISIBLE);
                    }
                } else if (this.mIs24Format) {
                    monthDayMarginStart = this.dp2px(20);
                    hourMarginStart = this.dp2px(26);
                    minuteMarginStart = this.dp2px(36);
                    this.mFormatWheel.setVisibility(View.GONE);
                } else {
                    monthDayMarginStart = this.dp2px(6);
                    hourMarginStart = this.dp2px(8);
                    minuteMarginStart = this.dp2px(17);
                    formatMarginStart = this.dp2px(0);
                    this.mFormatWheel.setVisibility(View.VISIBLE);
                }
                break;
            case "yyyy-MM-dd":
                if (Utils.isRtl()) {
                    yearMarginStart = this.dp2px(28);
                    monthMarginStart = this.dp2px(8);
                    dayMarginStart = this.dp2px(30);
                } else {
                    yearMarginStart = this.dp2px(36);
                    monthMarginStart = this.dp2px(16);
                    dayMarginStart = this.dp2px(10);
                }
                break;
            case "HH:mm":
                if (Utils.isRtl()) {
                    if (this.mIs24Format) {
                        hourMarginStart = this.dp2px(72);
                        minuteMarginStart = this.dp2px(88);
                        this.mFormatWheel.setVisibility(View.GONE);
                    } else {
                        hourMarginStart = this.dp2px(56);
                        minuteMarginStart = this.dp2px(40);
                        formatMarginStart = this.dp2px(40);
                        this.mFormatWheel.setVisibility(View.VISIBLE);
                    }
                } else if (this.mIs24Format) {
                    hourMarginStart = this.dp2px(88);
                    minuteMarginStart = this.dp2px(72);
                    this.mFormatWheel.setVisibility(View.GONE);
                } else {
                    hourMarginStart = this.dp2px(40);
                    minuteMarginStart = this.dp2px(56);
                    formatMarginStart = this.dp2px(40);
                    this.mFormatWheel.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

        // With relayout on, margins are scaled the same way as widths. 36 dp at density 2 in a 164
        // dp picker becomes 72 × 0.5, rounded to 36 px.
        if (this.isRequireRelayout()) {
            this.setMarginStart(this.getRatioValue(yearMarginStart), this.getRatioValue(monthMarginStart), this.getRatioValue(dayMarginStart), this.getRatioValue(monthDayMarginStart), this.getRatioValue(hourMarginStart), this.getRatioValue(minuteMarginStart), this.getRatioValue(formatMarginStart));
            this.setWheelWidth();
        } else {
            this.setMarginStart(yearMarginStart, monthMarginStart, dayMarginStart, monthDayMarginStart, hourMarginStart, minuteMarginStart, formatMarginStart);
        }

    }

    /**
     * Only the time fields change; the date part of the calendar is kept.
     */
    public void updateTime(int hour, int minute) {
        if (this.mCalendar != null) {
            this.mCalendar.set(Calendar.HOUR_OF_DAY, hour);
            this.mCalendar.set(Calendar.MINUTE, minute);
            this.release();
            this.refreshUI();
        }

    }

    /**
     * Told of the picker's calendar (the caller's own when one was passed to init) after each
     * change a wheel makes to it.
     */
    public interface OnDateTimeChangeListener {
        void onDateChange(Calendar calendar);
    }
}
