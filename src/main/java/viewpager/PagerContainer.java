/*
 * Abstract ViewGroup base whose constructor hands ViewGroup a null Context.
 */
package viewpager;

import android.content.Context;
import android.view.ViewGroup;

public abstract class PagerContainer extends ViewGroup {
    
    protected PagerContainer() {
        super((Context)null);
    }
}
