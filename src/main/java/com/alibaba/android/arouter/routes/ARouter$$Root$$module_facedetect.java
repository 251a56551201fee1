/*
 * Points group name module_facedetect at ARouter$$Group$$module_facedetect, whose loadInto fills
 * in the four face routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_facedetect implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("module_facedetect", ARouter$$Group$$module_facedetect.class);
    }
}
