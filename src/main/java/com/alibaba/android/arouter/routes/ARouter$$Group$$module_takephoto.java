/*
 * Adds the single FRAGMENT route for DocAndCardFragment to group module_takephoto, a group listed
 * by the docdetect root class rather than a takephoto one.
 */
package com.alibaba.android.arouter.routes;

import app.detect.DocAndCardFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$module_takephoto implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/module_takephoto/DocAndCardFragment", RouteMeta.build(RouteType.FRAGMENT, DocAndCardFragment.class, "/module_takephoto/docandcardfragment", "module_takephoto", null, -1, Integer.MIN_VALUE));
    }
}
