/*
 * ARouter calls loadInto while it builds its root index; the group class is registered here, and
 * its routes are loaded when that group is first used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Maps the group name service, which ARouter$$Providers$$lib_common names, to the class that
 * loads its routes.
 */
public class ARouter$$Root$$lib_common implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("service", ARouter$$Group$$service.class);
    }
}
