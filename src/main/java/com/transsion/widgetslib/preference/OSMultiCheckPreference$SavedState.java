/*
 * Carries a multi-check preference's per-item checked flags through a Parcel, after the base
 * preference state, with reads matching the write order.
 */
package com.transsion.widgetslib.preference;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

class OSMultiCheckPreference$SavedState extends Preference.BaseSavedState {

    public static final Creator<OSMultiCheckPreference$SavedState> CREATOR =
        new Creator<OSMultiCheckPreference$SavedState>() {
            public OSMultiCheckPreference$SavedState createFromParcel(Parcel in) {
                return new OSMultiCheckPreference$SavedState(in);
            }

            public OSMultiCheckPreference$SavedState[] newArray(int size) {
                return new OSMultiCheckPreference$SavedState[size];
            }
        };
    public boolean[] values;

    public OSMultiCheckPreference$SavedState(Parcel source) {
        super(source);
        // createBooleanArray rebuilds an array of the written length and returns null when a null
        // array was written, so values may be null after restoring.
        values = source.createBooleanArray();
    }

    /**
     * values stays null here until the caller fills it, before the state is written.
     */
    public OSMultiCheckPreference$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBooleanArray(values);
    }
}
