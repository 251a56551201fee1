/*
 * Rebuilds ModelUpdateInfo objects from a Parcel through its Parcel constructor and allocates
 * typed arrays for ModelUpdateInfo.CREATOR.
 */
package com.vivo.modelsdk.upmode;

import android.os.Parcel;
import android.os.Parcelable;

final class ModelUpdateInfoCreator implements Parcelable.Creator {
    public ModelUpdateInfoCreator() {
        super();
    }

    @Override
    public ModelUpdateInfo createFromParcel(Parcel source) {
        return new ModelUpdateInfo(source);
    }

    @Override
    public ModelUpdateInfo[] newArray(int size) {
        return new ModelUpdateInfo[size];
    }
}
