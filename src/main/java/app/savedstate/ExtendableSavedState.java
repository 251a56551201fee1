/*
 * Parcelable view state that carries a map of string keys to Bundles on top of the superclass
 * state. After the superclass reads its part, the constructor reads a count, then an array of keys
 * and a typed array of Bundles, and pairs them by index into an IndexedArrayMap. writeToParcel
 * writes the superclass state followed by the same count, keys and bundles in that order, so
 * reading and writing must keep this exact layout.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import arraymap.IndexedArrayMap;

import viewstate.ParcelableState;

public final class ExtendableSavedState extends ParcelableState {
    /**
     * Both creator forms build from the parcel; the form without a class loader passes null.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ExtendableSavedState(parcel, null);
        }

        @Override
        public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new ExtendableSavedState(parcel, classLoader);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };
    public final IndexedArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        IndexedArrayMap<String, Bundle> map;
        int readInt = parcel.readInt();
        String[] strArr = new String[readInt];
        // The arrays are sized from the count first, because readStringArray and readTypedArray
        // fill arrays of a known length.
        parcel.readStringArray(strArr);
        Bundle[] bundleArr = new Bundle[readInt];
        parcel.readTypedArray(bundleArr, Bundle.CREATOR);
        this.states = map = new IndexedArrayMap<>(readInt);
        for (int index = 0; index < readInt; index++) {
            map.put(strArr[index], bundleArr[index]);
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = android.support.v4.media.a_2.a("ExtendableSavedState{");
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append(" states=");
        builder.append(this.states);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(superState, flags);
        int count = this.states.size;
        parcel.writeInt(count);
        String[] strArr = new String[count];
        Bundle[] bundleArr = new Bundle[count];
        // Copies entries by index into parallel key and value arrays, matching the pairing the
        // constructor rebuilds.
        for (int index = 0; index < count; index++) {
            strArr[index] = this.states.keyAt(index);
            bundleArr[index] = this.states.valueAt(index);
        }
        parcel.writeStringArray(strArr);
        parcel.writeTypedArray(bundleArr, 0);
    }
}
