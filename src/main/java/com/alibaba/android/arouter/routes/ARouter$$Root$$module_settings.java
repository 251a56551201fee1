/*
 * Binds group name module_settings to ARouter$$Group$$module_settings, whose loadInto adds the
 * nine settings routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_settings implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("module_settings", ARouter$$Group$$module_settings.class);
    }
}
