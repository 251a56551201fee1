/*
 * Keeps static lists of goods names by category, loaded from string-array resources when the class
 * is first initialized. Each list is a mutable ArrayList copy of its resource array, so callers
 * can add or remove entries without touching the resources. customGoods starts empty and
 * defaultRecentGoods holds a default set of recently found goods. groupByName is an
 * insertion-ordered map from group name to list that starts empty.
 */
package app.goods;


import app.util.ResourceUtils;

import com.vivo.evmevik.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Abstract with only static members, so it cannot be instantiated directly and serves as a shared
 * holder.
 */
public abstract class GoodsGroups {
    /**
     * Initializers run in declaration order on first use of the class, so the resources must be
     * readable by then; a failure here fails class initialization.
     */
    public static final ArrayList<String> foods = new ArrayList<>(Arrays.asList(ResourceUtils.getStringArray(R.array.cm_find_goods_group_foods)));
    public static final ArrayList<String> indoor = new ArrayList<>(Arrays.asList(ResourceUtils.getStringArray(R.array.cm_find_goods_group_indoor)));
    public static final ArrayList<String> animals = new ArrayList<>(Arrays.asList(ResourceUtils.getStringArray(R.array.cm_find_goods_group_animals)));
    public static final ArrayList<String> clothes = new ArrayList<>(Arrays.asList(ResourceUtils.getStringArray(R.array.cm_find_goods_group_clothes)));
    public static final ArrayList<String> other = new ArrayList<>(Arrays.asList(ResourceUtils.getStringArray(R.array.cm_find_goods_group_other)));
    public static final ArrayList<String> traffic = new ArrayList<>(Arrays.asList(ResourceUtils.getStringArray(R.array.cm_find_goods_group_traffic)));
    public static final ArrayList<String> electronic =
            new ArrayList<>(Arrays.asList(ResourceUtils.getStringArray(R.array.cm_find_goods_group_electronic)));
    public static final ArrayList<String> instrument = new ArrayList<>(Arrays.asList(ResourceUtils.getStringArray(R.array.cm_find_goods_group_instrument)));
    public static final ArrayList<String> certificate = new ArrayList<>(Arrays.asList(ResourceUtils.getStringArray(R.array.cm_find_goods_group_certificate)));
    public static final ArrayList<String> kitchen = new ArrayList<>(Arrays.asList(ResourceUtils.getStringArray(R.array.cm_find_goods_group_kitchen)));
    public static final ArrayList<String> common = new ArrayList<>(Arrays.asList(ResourceUtils.getStringArray(R.array.cm_find_goods_group_common)));
    public static final ArrayList<String> tools = new ArrayList<>(Arrays.asList(ResourceUtils.getStringArray(R.array.cm_find_goods_group_tools)));
    /**
     * The only category list not backed by a resource.
     */
    public static final ArrayList<String> customGoods = new ArrayList<>();
    public static final ArrayList<String> defaultRecentGoods =
            new ArrayList<>(Arrays.asList(ResourceUtils.getStringArray(R.array.cm_find_goods_group_defaultRecentlyFoundGoods)));
    /**
     * A LinkedHashMap keeps groups in the order they are put, so iterating it yields a stable
     * group order.
     */
    public static final LinkedHashMap<String, ArrayList<String>> groupByName = new LinkedHashMap<>();
}
