/*
 * Parcelable creator that rebuilds ModelFileDescription.FileInfo objects through its Parcel
 * constructor and allocates arrays of that type.
 */
package com.vivo.modelsdk.common.upgrademode;

import android.os.Parcel;

final class FileInfoCreator
        implements android.os.Parcelable.Creator {

    public FileInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ModelFileDescription.FileInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ModelFileDescription.FileInfo[i];
    }
}
