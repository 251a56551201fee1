/*
 * Lets an int-keyed sparse array of parcelables be written to a Parcel and rebuilt from one.
 * writeToParcel stores the entry count, then all keys, then all values, each in index order. The
 * constructor reads them back in that same order and puts each key with the value at the same
 * index.
 */
package com.torviria.widget.vbadgedrawable.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.customview.view.a_2;

public class ParcelableSparseArray extends SparseArray<Parcelable> implements Parcelable {
    // Shared creator implementation, selected by index 4.
    public static final Parcelable.Creator<ParcelableSparseArray> CREATOR = new a_2(4);

    /**
     * The loop trusts the leading count, which matches both arrays' lengths when the parcel came
     * from writeToParcel.
     */
    public ParcelableSparseArray(Parcel parcel, ClassLoader classLoader) {
        int readInt = parcel.readInt();
        int[] iArr = new int[readInt];
        parcel.readIntArray(iArr);
        Parcelable[] readParcelableArray = parcel.readParcelableArray(classLoader);
        for (int i = 0; i < readInt; i++) {
            put(iArr[i], readParcelableArray[i]);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // keyAt and valueAt walk entries in ascending key order, so keys and values stay paired by
        // index.
        int size = size();
        int[] iArr = new int[size];
        Parcelable[] parcelableArr = new Parcelable[size];
        for (int i2 = 0; i2 < size; i2++) {
            iArr[i2] = keyAt(i2);
            parcelableArr[i2] = valueAt(i2);
        }
        parcel.writeInt(size);
        parcel.writeIntArray(iArr);
        parcel.writeParcelableArray(parcelableArr, i);
    }
}
