/*
 * Adds one activity route to the atlas map the library passes in, keyed
 * "/lib_common/PopupFragmentActivity" in group lib_common, with a lowercased copy of the key as
 * the stored path and no declared parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.vivo.evmevik.findgoods.popuplist.ui.PopupFragmentActivity;

import java.util.Map;

public class ARouter$$Group$$lib_common implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/lib_common/PopupFragmentActivity", RouteMeta.build(RouteType.ACTIVITY, PopupFragmentActivity.class, "/lib_common/popupfragmentactivity", "lib_common", null, -1, Integer.MIN_VALUE));
    }
}
