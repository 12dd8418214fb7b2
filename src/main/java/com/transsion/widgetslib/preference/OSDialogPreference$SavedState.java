/*
 * Saves and restores a dialog preference's state, layered after the base preference state. The
 * saved state holds whether the dialog was showing and a Bundle of the dialog's own state.
 * writeToParcel writes the superclass state, then an int flag, then the Bundle, and the Parcel
 * constructor must read them back in that same order.
 */
package com.transsion.widgetslib.preference;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

class OSDialogPreference$SavedState extends Preference.BaseSavedState {

    public static final Creator<OSDialogPreference$SavedState> CREATOR = new Creator<OSDialogPreference$SavedState>() {
        public OSDialogPreference$SavedState createFromParcel(Parcel in) {
            return new OSDialogPreference$SavedState(in);
        }

        public OSDialogPreference$SavedState[] newArray(int size) {
            return new OSDialogPreference$SavedState[size];
        }
    };
    public boolean isDialogShowing;
    public Bundle dialogBundle;

    public OSDialogPreference$SavedState(Parcel source) {
        super(source);
        // The flag is stored as an int, 1 for showing and 0 otherwise, because the write side uses
        // writeInt.
        isDialogShowing = source.readInt() == 1;
        dialogBundle = source.readBundle();
    }

    public OSDialogPreference$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(isDialogShowing ? 1 : 0);
        dest.writeBundle(dialogBundle);
    }
}
