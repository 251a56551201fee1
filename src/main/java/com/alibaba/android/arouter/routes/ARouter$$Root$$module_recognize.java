/*
 * Binds group name module_recognize to ARouter$$Group$$module_recognize, which adds the two
 * recognition fragment routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_recognize implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("module_recognize", ARouter$$Group$$module_recognize.class);
    }
}
