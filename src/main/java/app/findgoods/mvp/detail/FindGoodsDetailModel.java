/*
 * Holds one goods list and a favourites list that is loaded on first access.
 */
package app.findgoods.mvp.detail;

import java.util.ArrayList;

import findgoods.FindGoodsPopupModel;
import model.BaseModel;

/**
 * Rows of one goods group and the saved favourites; the favourites are read once and then changed
 * in place by the presenter, which saves them.
 */
public final class FindGoodsDetailModel extends BaseModel {
    public ArrayList goodsItems;
    public ArrayList favoriteList;

    /**
     * Loads favourites through a new FindGoodsPopupModel only while the field is null, so later
     * calls return the same list object. If loadFavorites returns null, the next call tries again.
     */
    public final ArrayList getFavoriteList() {
        if (this.favoriteList == null) {
            this.favoriteList = new FindGoodsPopupModel().loadFavorites();
        }
        return this.favoriteList;
    }
}
