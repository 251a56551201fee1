/*
 * Builds the header list for a goods-finding popup. loadFavorites reads a favorites list stored in
 * MMKV as a JSON string array, and buildGoodsList uses its size to decide whether a favorites
 * header comes before twelve fixed category headers. Favorites are re-read from storage on every
 * build, so each build reflects what is stored at that moment.
 */
package findgoods;

import app.compat.StringLogHelper;
import app.goods.GoodsGroups;
import app.goods.LabelHolder;
import app.util.ResourceUtils;
import app.util.VisionLog;


import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import model.BaseModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FindGoodsPopupModel extends BaseModel {
    public ArrayList goodsItems;
    public ArrayList favoriteItems;

    /**
     * Returns a fresh list of favorite strings. An empty stored string falls back to the
     * serialized default goods, and any parse or storage exception is logged and yields an empty
     * list instead of propagating.
     */
    public final ArrayList loadFavorites() {
        try {
            String stored = MMKV.defaultMMKV().decodeString("pre_find_goods_favorite", "");
            // nothing stored yet: fall back to the default goods
            List favoritesList = JSON.parseArray(stored != null && stored.length() == 0 ? JSON.toJSONString(GoodsGroups.customGoods) : stored,
                    String.class);
            new ArrayList<>((Collection) favoritesList);
            return new ArrayList<>((Collection) favoritesList);
        } catch (Exception e) {
            VisionLog.error("FindGoodListPopupModel", e.toString());
            return new ArrayList<>();
        }
    }

    /**
     * Clears goodsItems first, so repeated calls rebuild the list rather than append to it. The
     * headers are added in display order and are only LabelHolder entries; favoriteItems is left
     * untouched.
     */
    public final void buildGoodsList() {
        ArrayList items = this.goodsItems;
        if (items != null) {
            items.clear();
        }
        // Because an empty store falls back to the defaults, the favorites header appears on a
        // first run too, unless the defaults are empty or loading fails.
        if (loadFavorites().size() != 0) {
            String favoriteLabel = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_favorite, "getString(...)");
            items.add(new LabelHolder(favoriteLabel));
        }
        String trafficLabel = ResourceUtils.getString(R.string.cm_traffic_find_goods);
        items.add(new LabelHolder(trafficLabel));
        String commonSceneLabel = ResourceUtils.getString(R.string.cm_common_scene_find_goods);
        items.add(new LabelHolder(commonSceneLabel));
        String indoorLabel = ResourceUtils.getString(R.string.cm_indoor_scene_find_goods);
        items.add(new LabelHolder(indoorLabel));
        String kitchenLabel = ResourceUtils.getString(R.string.cm_kitchen_item_find_goods);
        items.add(new LabelHolder(kitchenLabel));
        String clothesLabel = ResourceUtils.getString(R.string.cm_clothes_find_goods);
        items.add(new LabelHolder(clothesLabel));
        String foodLabel = ResourceUtils.getString(R.string.cm_common_food_find_goods);
        items.add(new LabelHolder(foodLabel));
        String electronicLabel = ResourceUtils.getString(R.string.cm_electronic_appliances_find_goods);
        items.add(new LabelHolder(electronicLabel));
        String animalLabel = ResourceUtils.getString(R.string.cm_animal_plants_find_goods);
        items.add(new LabelHolder(animalLabel));
        String certificateLabel = ResourceUtils.getString(R.string.cm_certificate_find_goods);
        items.add(new LabelHolder(certificateLabel));
        String instrumentLabel = ResourceUtils.getString(R.string.cm_musical_instrument_find_goods);
        items.add(new LabelHolder(instrumentLabel));
        String toolsLabel = ResourceUtils.getString(R.string.cm_common_tools_find_goods);
        items.add(new LabelHolder(toolsLabel));
        String otherLabel = ResourceUtils.getString(R.string.cm_other_find_goods);
        items.add(new LabelHolder(otherLabel));
    }
}
