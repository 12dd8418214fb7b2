/*
 * Carries a multi-select list preference's chosen entries through a Parcel, after the base
 * preference state. When writing, the set is flattened to a String array. When reading, a HashSet
 * is rebuilt from that array.
 */
package com.transsion.widgetslib.preference;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

import java.util.HashSet;
import java.util.Set;

class OSMultiSelectListPreference$SavedState extends Preference.BaseSavedState {
    public static final Creator<OSMultiSelectListPreference$SavedState> CREATOR =
        new Creator<OSMultiSelectListPreference$SavedState>() {
            public OSMultiSelectListPreference$SavedState createFromParcel(Parcel in) {
                return new OSMultiSelectListPreference$SavedState(in);
            }

            public OSMultiSelectListPreference$SavedState[] newArray(int size) {
                return new OSMultiSelectListPreference$SavedState[size];
            }
        };
    public Set values;

    public OSMultiSelectListPreference$SavedState(Parcel source) {
        super(source);
        // Each string is copied into a fresh HashSet, so duplicates collapse. For example, a
        // written array of three strings with two equal yields a set of size two.
        values = new HashSet();
        String[] valuesStr = source.createStringArray();
        int size = valuesStr.length;
        for (int i = 0; i < size; ++i) {
            values.add(valuesStr[i]);
        }
    }

    public OSMultiSelectListPreference$SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Every element of values must be a String, because toArray into a String array throws
        // ArrayStoreException otherwise.
        dest.writeStringArray((String[]) values.toArray(new String[0]));
    }
}
