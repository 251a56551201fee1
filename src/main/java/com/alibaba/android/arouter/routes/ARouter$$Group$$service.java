/*
 * Adds a PROVIDER route at "/service/data" in group "service" that resolves to DataServiceImpl;
 * the lib_common providers class stores matching metadata under an interface-name key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.vivo.evmevik.common.service.DataServiceImpl;

import java.util.Map;

public class ARouter$$Group$$service implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/service/data", RouteMeta.build(RouteType.PROVIDER, DataServiceImpl.class, "/service/data", "service", null, -1, Integer.MIN_VALUE));
    }
}
