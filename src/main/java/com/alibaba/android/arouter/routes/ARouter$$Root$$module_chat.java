/*
 * Maps group name module_chat to ARouter$$Group$$module_chat, whose loadInto adds the three chat
 * routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_chat implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("module_chat", ARouter$$Group$$module_chat.class);
    }
}
