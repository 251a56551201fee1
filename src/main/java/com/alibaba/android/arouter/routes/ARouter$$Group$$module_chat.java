/*
 * Three chat activity routes go into the group module_chat, each mapped from its mixed-case key to
 * a RouteMeta of type ACTIVITY. The root class for module_chat points the library at this class
 * when the group is needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.vivo.evmevik.chat.auto.AutoChatActivity;
import com.vivo.evmevik.chat.guide.WelcomeToChatActivity;
import com.vivo.evmevik.chat.input.InputChatActivity;

import java.util.Map;

public class ARouter$$Group$$module_chat implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each stored path is its key in lower case, e.g. "/module_chat/AutoChatActivity" becomes
        // "/module_chat/autochatactivity"; every entry passes a null parameter table and the same
        // -1 and Integer.MIN_VALUE.
        atlas.put("/module_chat/AutoChatActivity", RouteMeta.build(RouteType.ACTIVITY, AutoChatActivity.class, "/module_chat/autochatactivity", "module_chat", null, -1, Integer.MIN_VALUE));
        atlas.put("/module_chat/InputChatActivity", RouteMeta.build(RouteType.ACTIVITY, InputChatActivity.class, "/module_chat/inputchatactivity", "module_chat", null, -1, Integer.MIN_VALUE));
        atlas.put("/module_chat/WelcomeToChatActivity", RouteMeta.build(RouteType.ACTIVITY, WelcomeToChatActivity.class, "/module_chat/welcometochatactivity", "module_chat", null, -1, Integer.MIN_VALUE));
    }
}
