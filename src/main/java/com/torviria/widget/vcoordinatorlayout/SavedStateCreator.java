/*
 * Rebuilds the behavior's SavedState from a Parcel; the one-argument form passes a null class
 * loader, and newArray returns an all-null typed array of the requested size.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new VAppBarLayout.Behavior.SavedState(parcel, null);
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new VAppBarLayout.Behavior.SavedState(parcel, classLoader);
    }

    @Override
    public final Object[] newArray(int i) {
        return new VAppBarLayout.Behavior.SavedState[i];
    }
}
