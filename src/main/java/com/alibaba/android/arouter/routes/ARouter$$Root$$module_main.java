/*
 * Filled into ARouter's root index at init; a put with a key already present replaces the earlier
 * group class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Maps the group name module_main to the class that loads its routes.
 */
public class ARouter$$Root$$module_main implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("module_main", ARouter$$Group$$module_main.class);
    }
}
