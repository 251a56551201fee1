/*
 * Four activity routes are added to group module_main. Two keys, the guide page and the user
 * guide, resolve to the same GuidePageActivity class, and each keeps its own entry because the
 * keys differ. None of the routes declares parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.main.PrivacyPolicyGuideActivity;
import com.vivo.visionaid.main.guide.GuidePageActivity;

import java.util.Map;

public class ARouter$$Group$$module_main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // This key and the UserGuideActivity key below both resolve to GuidePageActivity, but each
        // stores its own lowercased path.
        atlas.put("/module_main/GuidePageActivity", RouteMeta.build(RouteType.ACTIVITY, GuidePageActivity.class, "/module_main/guidepageactivity", "module_main", null, -1, Integer.MIN_VALUE));
        atlas.put("/module_main/PrivacyPolicyGuideActivity", RouteMeta.build(RouteType.ACTIVITY, PrivacyPolicyGuideActivity.class, "/module_main/privacypolicyguideactivity", "module_main", null, -1, Integer.MIN_VALUE));
        // The user guide is the guide pager; no separate UserGuideActivity stands.
        atlas.put("/module_main/UserGuideActivity", RouteMeta.build(RouteType.ACTIVITY, GuidePageActivity.class, "/module_main/userguideactivity", "module_main", null, -1, Integer.MIN_VALUE));
        // This key is already lowercase, so the key and the stored path are identical, unlike the
        // mixed-case keys above.
        atlas.put("/module_main/main_activity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/module_main/main_activity", "module_main", null, -1, Integer.MIN_VALUE));
    }
}
