/*
 * Holds a list of items with the context they belong to, and iterates that list directly, so
 * removing through the iterator changes the collection.
 */
package app.ui2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemCollection implements Iterable {
    public final ArrayList items = new ArrayList();
    public final Context context;

    public ItemCollection(Context context) {
        this.context = context;
    }

    @Override
    public final Iterator iterator() {
        return items.iterator();
    }
}
