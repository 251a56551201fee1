/*
 * Rebuilds ModelUpdateInfo.AlgorithmFile objects from a Parcel through its Parcel constructor and
 * allocates typed arrays; AlgorithmFile.CREATOR holds an instance of it.
 */
package com.vivo.modelsdk.upmode;

import android.os.Parcel;
import android.os.Parcelable;

final class AlgorithmFileCreator implements Parcelable.Creator {
    public AlgorithmFileCreator() {
        super();
    }

    @Override
    public ModelUpdateInfo.AlgorithmFile createFromParcel(Parcel source) {
        return new ModelUpdateInfo.AlgorithmFile(source);
    }

    @Override
    public ModelUpdateInfo.AlgorithmFile[] newArray(int size) {
        return new ModelUpdateInfo.AlgorithmFile[size];
    }
}
