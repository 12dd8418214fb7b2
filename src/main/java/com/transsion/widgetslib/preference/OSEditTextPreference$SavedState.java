/*
 * Carries an edit-text preference's current text through a Parcel, on top of the base preference
 * state. writeToParcel appends the string after the superclass data, and the Parcel constructor
 * reads it back in the same order. The Parcelable constructor leaves text null until the caller
 * assigns it.
 */
package com.transsion.widgetslib.preference;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

class OSEditTextPreference$SavedState extends Preference.BaseSavedState {
    public static final Creator<OSEditTextPreference$SavedState> CREATOR = new Creator<OSEditTextPreference$SavedState>() {

        public OSEditTextPreference$SavedState createFromParcel(Parcel in) {
            return new OSEditTextPreference$SavedState(in);
        }

        public OSEditTextPreference$SavedState[] newArray(int size) {
            return new OSEditTextPreference$SavedState[size];
        }
    };
    public String text;

    public OSEditTextPreference$SavedState(Parcel source) {
        super(source);
        text = source.readString();
    }

    public OSEditTextPreference$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
    }
}
