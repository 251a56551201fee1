package viewpager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.viewpager.widget.ViewPager;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Without a loader, null is passed on.
        return new ViewPager.SavedState(parcel, (ClassLoader)null);
    }
    
    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        // The given loader is passed on to the saved state.
        return new ViewPager.SavedState(parcel, classLoader);
    }
    
    @Override
    public final Object[] newArray(int i) {
        // Typed array of the requested length, as Parcelable requires.
        return new ViewPager.SavedState[i];
    }
    
}
