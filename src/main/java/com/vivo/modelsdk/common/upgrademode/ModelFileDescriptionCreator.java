/*
 * Parcelable creator that rebuilds ModelFileDescription objects through its Parcel constructor and
 * allocates arrays of that type.
 */
package com.vivo.modelsdk.common.upgrademode;

import android.os.Parcel;

final class ModelFileDescriptionCreator
        implements android.os.Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ModelFileDescription(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ModelFileDescription[i];
    }

    public ModelFileDescriptionCreator() {
    }
}
