/*
 * Keys DataServiceImpl's provider metadata by the fully qualified interface name, so lookup by
 * type finds the same class and "/service/data" path the service group registers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.vivo.evmevik.common.service.DataServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$lib_common implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.vivo.evmevik.common.provider.IDataService", RouteMeta.build(RouteType.PROVIDER, DataServiceImpl.class, "/service/data", "service", null, -1, Integer.MIN_VALUE));
    }
}
