package app.findgoods.mvp.detail;

import listview.FindGoodListView;

/**
 * View of the find-goods detail page.
 */
public interface FindGoodsDetailView extends FindGoodListView {
}
