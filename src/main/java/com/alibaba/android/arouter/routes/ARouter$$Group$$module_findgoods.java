/*
 * Adds one FRAGMENT route to group module_findgoods; its key ends in DocAndCardFragment, yet its
 * destination is FindGoodsFragment, and the module_findgoods prefix keeps it apart from the
 * takephoto key of that name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import app.findgoods.FindGoodsFragment;

import java.util.Map;

public class ARouter$$Group$$module_findgoods implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/module_findgoods/DocAndCardFragment", RouteMeta.build(RouteType.FRAGMENT, FindGoodsFragment.class, "/module_findgoods/docandcardfragment", "module_findgoods", null, -1, Integer.MIN_VALUE));
    }
}
