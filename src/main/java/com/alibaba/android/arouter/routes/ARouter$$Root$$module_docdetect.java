/*
 * Maps the group name module_takephoto to ARouter$$Group$$module_takephoto, the class that adds
 * the DocAndCardFragment route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_docdetect implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("module_takephoto", ARouter$$Group$$module_takephoto.class);
    }
}
