/*
 * Lists two groups at once, lib_common and module_findgoods, each bound to its group class; among
 * the root classes shown, only this one names lib_common.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_findgoods implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("lib_common", ARouter$$Group$$lib_common.class);
        routes.put("module_findgoods", ARouter$$Group$$module_findgoods.class);
    }
}
