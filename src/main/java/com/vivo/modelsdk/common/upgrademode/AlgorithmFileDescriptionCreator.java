/*
 * Parcelable creator that rebuilds ModelFileDescription.AlgorithmFileDescription objects through
 * that class's Parcel constructor, and allocates typed arrays of them when a list is unparcelled.
 */
package com.vivo.modelsdk.common.upgrademode;

import android.os.Parcel;

final class AlgorithmFileDescriptionCreator
        implements android.os.Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ModelFileDescription.AlgorithmFileDescription(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ModelFileDescription.AlgorithmFileDescription[i];
    }

    public AlgorithmFileDescriptionCreator() {
    }
}
