/*
 * Parcelable creator that hands reading to ViewPager.SavedState.CREATOR, using the class-loader
 * form when a loader is given, and makes ViewPager.SavedState arrays of the requested size.
 */
package viewpager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.viewpager.widget.ViewPager;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return ViewPager.SavedState.CREATOR.createFromParcel(parcel);
    }
    
    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        // CREATOR must implement ClassLoaderCreator, or this cast throws.
        return ((Parcelable.ClassLoaderCreator) ViewPager.SavedState.CREATOR).createFromParcel(parcel, classLoader);
    }
    
    @Override
    public final Object[] newArray(int i) {
        return new ViewPager.SavedState[i];
    }
    
}
