/*
 * Rebuilds ModelUpdateInfo.AlgorithmPackage objects from a Parcel through its Parcel constructor
 * and allocates typed arrays; AlgorithmPackage.CREATOR holds an instance of it.
 */
package com.vivo.modelsdk.upmode;

import android.os.Parcel;
import android.os.Parcelable;

final class AlgorithmPackageCreator implements Parcelable.Creator {
    public AlgorithmPackageCreator() {
        super();
    }

    @Override
    public ModelUpdateInfo.AlgorithmPackage createFromParcel(Parcel source) {
        return new ModelUpdateInfo.AlgorithmPackage(source);
    }

    @Override
    public ModelUpdateInfo.AlgorithmPackage[] newArray(int size) {
        return new ModelUpdateInfo.AlgorithmPackage[size];
    }
}
