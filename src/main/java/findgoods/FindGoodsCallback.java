/*
 * Marker type that adds nothing to FindGoodListView and only names it for callers.
 */
package findgoods;

import listview.FindGoodListView;

public interface FindGoodsCallback extends FindGoodListView {
}
