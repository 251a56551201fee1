package search;

import android.content.Context;
import android.provider.SearchIndexableData;

/**
 * Stand-in for the system Settings' search library: one raw item of a screen's search index
 * (rank, key, class, package and the action that opens it, as SearchIndexableData holds them).
 */
public class SearchIndexItem extends SearchIndexableData {
    public SearchIndexItem(Context context) {
        super(context);
    }
}
