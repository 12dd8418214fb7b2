/*
 * Carries a list preference's selected value through a Parcel, layered after the base preference
 * state. The Parcel constructor must read the string at the same position where writeToParcel
 * wrote it, directly after the superclass data. A null value is written by writeString and read
 * back as null.
 */
package com.transsion.widgetslib.preference;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

class OSListPreference$SavedState extends Preference.BaseSavedState {
    public static final Creator<OSListPreference$SavedState> CREATOR = new Creator<OSListPreference$SavedState>() {

        public OSListPreference$SavedState createFromParcel(Parcel in) {
            return new OSListPreference$SavedState(in);
        }

        public OSListPreference$SavedState[] newArray(int size) {
            return new OSListPreference$SavedState[size];
        }
    };
    public String value;

    public OSListPreference$SavedState(Parcel source) {
        super(source);
        value = source.readString();
    }

    public OSListPreference$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(value);
    }
}
