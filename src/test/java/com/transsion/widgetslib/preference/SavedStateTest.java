/*
 * Round-trips each preference SavedState type through a Parcel and its CREATOR, and checks that
 * the fields set before writing read back equal. The `roundTrip` helper also asserts that reading
 * consumes exactly the bytes that were written. A mismatch in the order or number of fields
 * written and read therefore fails even when the compared values happen to match.
 */
package com.transsion.widgetslib.preference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {
    /** Writes the state to a parcel and reads it back through its CREATOR, as the system restores it. */
    private static <T extends Parcelable> T roundTrip(Parcelable state, Parcelable.Creator<T> creator) {
        // The parcel is taken from the pool and recycled once the object has been read.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // The position is rewound to the start, because reading continues from wherever writing
        // stopped.
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        // The read must end exactly at the end of the written data.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return read;
    }

    @Test
    public void eachPreferenceStateReadsBackWhatItWrote() {
        // The empty super state means the superclass adds nothing of its own, so this type's
        // fields decide the size.
        OSDialogPreference$SavedState dialog = new OSDialogPreference$SavedState(AbsSavedState.EMPTY_STATE);
        dialog.isDialogShowing = true;
        // A nested Bundle is written and restored along with the flag.
        dialog.dialogBundle = new Bundle();
        dialog.dialogBundle.putString("title", "Rename");
        dialog = roundTrip(dialog, OSDialogPreference$SavedState.CREATOR);
        assertTrue(dialog.isDialogShowing);
        assertEquals("Rename", dialog.dialogBundle.getString("title"));

        OSEditTextPreference$SavedState edit = new OSEditTextPreference$SavedState(AbsSavedState.EMPTY_STATE);
        edit.text = "Sunset";
        assertEquals("Sunset", roundTrip(edit, OSEditTextPreference$SavedState.CREATOR).text);

        OSListPreference$SavedState list = new OSListPreference$SavedState(AbsSavedState.EMPTY_STATE);
        list.value = "blue";
        assertEquals("blue", roundTrip(list, OSListPreference$SavedState.CREATOR).value);

        OSMultiCheckPreference$SavedState check = new OSMultiCheckPreference$SavedState(AbsSavedState.EMPTY_STATE);
        // The array keeps both its length of 3 and its order through the parcel.
        check.values = new boolean[]{true, false, true};
        assertArrayEquals(new boolean[]{true, false, true}, roundTrip(check, OSMultiCheckPreference$SavedState.CREATOR).values);

        OSMultiSelectListPreference$SavedState select = new OSMultiSelectListPreference$SavedState(AbsSavedState.EMPTY_STATE);
        // Set equality ignores order, so only the members are compared.
        select.values = Set.of("home", "lock");
        assertEquals(Set.of("home", "lock"), roundTrip(select, OSMultiSelectListPreference$SavedState.CREATOR).values);
    }
}
