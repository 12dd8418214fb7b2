/*
 * Robolectric tests of PromptDialog built through its Builder. Each test builds a dialog and shows
 * it through `show`, which idles the main looper so posted work has run before any view is read.
 * The tests then drive the dialog with taps, key events or outside touches. Every listener appends
 * to the shared `calls` log, and the assertions compare that log's exact order. The tests cover
 * buttons and auto-dismiss, the three kinds of choice list, a cursor-backed multi choice, the
 * single checked option that gates the positive button, and cancelling by back key or outside
 * touch.
 */
package com.transsion.widgetslib.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.MatrixCursor;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.widgetslib.R;
import com.transsion.widgetslib.drawable.OSCheckedDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromptDialogTest {
    /**
     * Each test instance gets its own resumed activity to host the dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The order of entries matters because the tests compare whole sequences, so each listener's
     * entry format must stay exactly as written.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Buttons pass the DialogInterface constants as `which` (positive -1, negative -2), while list
     * rows pass their position.
     */
    private final DialogInterface.OnClickListener record = (d, which) -> calls.add("click " + which);

    /**
     * Idling after show lets layout and any posted callbacks finish, so the views and the checked
     * state read below are current.
     */
    private PromptDialog show(PromptDialog.Builder builder) {
        PromptDialog dialog = builder.show();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /**
     * The row comes from the RecyclerView holder for that adapter position, which is null for a
     * row that is not bound, so only positions laid out in the dialog can be used.
     */
    private CheckedTextView row(PromptDialog dialog, int position) {
        RecyclerView list = (RecyclerView) dialog.mPrompt.getListView();
        return (CheckedTextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idling after the click lets any dismiss or state change posted by the click complete before
     * the assertions run.
     */
    private void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void buttonsShowAtBottomRunTheirListenersAndDismiss() {
        PromptDialog dialog = show(new PromptDialog.Builder(activity).setTitle("Title").setMessage("Message")
                .setPositiveButton("OK", record).setNegativeButton("No", record).setNeutralButton("Later", record));
        assertTrue(dialog.isShowing());
        // The dialog window is placed at the bottom of the screen.
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Message", ((TextView) dialog.findViewById(R.id.text_message)).getText().toString());
        assertEquals("Later", dialog.mPrompt.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        // The positive tap records -1, and the default auto-dismiss closes the dialog afterwards.
        tap(dialog.mPrompt.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(List.of("click -1"), calls);
        assertFalse(dialog.isShowing());

        // Without auto-dismiss the listener runs and the dialog stays.
        dialog = show(new PromptDialog.Builder(activity).setMessage("Message").setAutoDismiss(false)
                .setNegativeButton("No", record));
        tap(dialog.mPrompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        // The negative button reports -2, appended after the earlier -1.
        assertEquals(List.of("click -1", "click -2"), calls);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void choiceListsTellTheListenerAndFollowTheCheckedState() {
        boolean[] checked = {true, false};
        PromptDialog multi = show(new PromptDialog.Builder(activity).setMultiChoiceItems(new CharSequence[]{"A", "B"},
                checked, (d, which, isChecked) -> calls.add("multi " + which + " " + isChecked)));
        // Row 1 starts unchecked, so the tap flips it to true. The listener receives the new
        // state, and the caller's `checked` array is updated in place, as the next assert shows.
        tap(row(multi, 1));
        assertEquals(List.of("multi 1 true"), calls);
        assertArrayEquals(new boolean[]{true, true}, checked);
        assertTrue(row(multi, 1).isChecked());
        // In a list row the tick drawable sits at the end slot, index 2 of the relative compound
        // drawables, and its flag follows the row.
        assertTrue(((OSCheckedDrawable) row(multi, 1).getCompoundDrawablesRelative()[2]).mChecked);
        multi.dismiss();

        // A positive button that starts disabled follows the single choice.
        PromptDialog single = show(new PromptDialog.Builder(activity).setPositiveButton("OK", record)
                .setPositiveButtonEnable(false).setSingleChoiceItems(new CharSequence[]{"A", "B", "C"}, -1, record));
        // The button starts disabled because of setPositiveButtonEnable(false), and the initial
        // selection of -1 chooses no row.
        Button positive = single.mPrompt.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(positive.isEnabled());
        // The click lands at index 1 of `calls`, because index 0 already holds "multi 1 true" from
        // the multi-choice dialog.
        tap(row(single, 2));
        assertEquals("click 2", calls.get(1));
        assertTrue(row(single, 2).isChecked());
        assertFalse(row(single, 0).isChecked());
        // Choosing a row enables the positive button, and a single choice does not dismiss the
        // dialog.
        assertTrue(positive.isEnabled());
        assertTrue(single.isShowing());
        single.dismiss();

        // A plain list from a ListAdapter tells the listener, then closes.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.os_prompt_dialog_list_item_compat,
                R.id.text_list_item_compat, new String[]{"X", "Y"});
        PromptDialog plain = show(new PromptDialog.Builder(activity).setAdapter(adapter, record));
        ListView list = (ListView) plain.mPrompt.getListView();
        // This clicks position 1 with id 1. The listener's entry lands at index 2, after the two
        // earlier entries, and the plain list then dismisses.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("click 1", calls.get(2));
        assertFalse(plain.isShowing());
    }

    @Test
    public void cursorMultiChoiceStartsFromTheCheckedColumn() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"label", "on"});
        cursor.addRow(new Object[]{"A", 0});
        cursor.addRow(new Object[]{"B", 1});
        PromptDialog dialog = show(new PromptDialog.Builder(activity).setMultiChoiceItems(cursor, "on", "label",
                (d, which, isChecked) -> calls.add("multi " + which + " " + isChecked)));
        // The cursor is closed straight after show, yet the rows read below still show its labels
        // and checked flags.
        cursor.close();
        assertEquals("B", row(dialog, 1).getText().toString());
        // The initial checked state comes from the "on" column: B has 1 so it is checked, and A
        // has 0 so it is not.
        assertTrue(row(dialog, 1).isChecked());
        assertFalse(row(dialog, 0).isChecked());
        tap(row(dialog, 1));
        // The tap flips B from checked to unchecked, so the listener receives false.
        assertEquals(List.of("multi 1 false"), calls);
        assertFalse(row(dialog, 1).isChecked());
    }

    @Test
    public void singleCheckedOptionTogglesThePositiveButton() {
        PromptDialog dialog = show(new PromptDialog.Builder(activity).setMessage("Leave?")
                .setPositiveButton("OK", record).setSingleChecked("Don't ask again", false, record));
        // The single checked option is its own CheckedTextView, separate from any list.
        CheckedTextView option = dialog.mPrompt.getCheckedView();
        Button positive = dialog.mPrompt.getButton(DialogInterface.BUTTON_POSITIVE);
        // The option starts unchecked, and so does the positive button's enabled state.
        assertFalse(positive.isEnabled());
        tap(option);
        assertTrue(option.isChecked());
        assertTrue(positive.isEnabled());
        // On this option the tick drawable is at the start slot, index 0, unlike the end slot used
        // by list rows.
        assertTrue(((OSCheckedDrawable) option.getCompoundDrawablesRelative()[0]).mChecked);
        tap(option);
        assertFalse(positive.isEnabled());
        // Each toggle calls the listener with `which` 0, once per tap.
        assertEquals(List.of("click 0", "click 0"), calls);
    }

    /**
     * Sending down and then up gives the key listener both actions. The idle lets any cancel and
     * dismiss posted by the back key run.
     */
    private static void press(DialogInterface dialog, int keyCode) {
        ((PromptDialog) dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        ((PromptDialog) dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper();
    }

    private static void touchOutside(PromptDialog dialog) {
        long now = SystemClock.uptimeMillis();
        // A y of -200 lies above the window, so both events count as a touch outside the dialog.
        dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, -200, 0));
        dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, -200, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backAndOutsideTouchCancelOnlyWhenCancelable() {
        PromptDialog.Builder builder = new PromptDialog.Builder(activity).setMessage("Message")
                .setOnCancelListener(d -> calls.add("cancel")).setOnDismissListener(d -> calls.add("dismiss"))
                .setOnKeyListener((d, keyCode, event) -> calls.add("key " + keyCode + " " + event.getAction())
                        && keyCode == KeyEvent.KEYCODE_MENU);
        PromptDialog dialog = show(builder);
        // The key listener returns true for MENU, which consumes both events, so the dialog stays
        // open.
        press(dialog, KeyEvent.KEYCODE_MENU);
        assertTrue(dialog.isShowing());
        press(dialog, KeyEvent.KEYCODE_BACK);
        assertFalse(dialog.isShowing());
        // `calls.add` always returns true, so the listener's result is just `keyCode ==
        // KEYCODE_MENU`. MENU (82) is consumed, while BACK (4) passes on and cancels, and cancel
        // is logged before dismiss.
        assertEquals(List.of("key 82 0", "key 82 1", "key 4 0", "key 4 1", "cancel", "dismiss"), calls);

        calls.clear();
        // The same builder makes a fresh dialog that carries all three listeners. An outside touch
        // cancels it without producing any key entries.
        touchOutside(show(builder));
        assertEquals(List.of("cancel", "dismiss"), calls);

        calls.clear();
        // setCancelable(false) changes the builder itself, so this dialog and the next one are
        // built from the changed settings.
        dialog = show(builder.setCancelable(false));
        press(dialog, KeyEvent.KEYCODE_BACK);
        touchOutside(dialog);
        assertTrue(dialog.isShowing());

        // This dialog can be cancelled, but not by touching outside it.
        dialog = show(builder.setCancelable(true).setCanceledOnTouchOutside(false));
        touchOutside(dialog);
        assertTrue(dialog.isShowing());
        // Only the back press on the non-cancelable dialog is logged. Neither outside touch adds
        // an entry, and nothing is cancelled.
        assertEquals(List.of("key 4 0", "key 4 1"), calls);
    }
}
