/*
 * Two FRAGMENT routes go into group module_recognize, LiveRecognizeFragment and RecognizeFragment.
 * Each stores its key in lower case as the path, and neither declares parameters.
 */
package com.alibaba.android.arouter.routes;

import app.lorvorix.LiveRecognizeFragment;

import app.recognize.RecognizeFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$module_recognize implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Because the type is FRAGMENT rather than ACTIVITY, navigation here yields a fragment
        // class instead of starting a screen.
        atlas.put("/module_recognize/LiveRecognizeFragment", RouteMeta.build(RouteType.FRAGMENT, LiveRecognizeFragment.class, "/module_recognize/liverecognizefragment", "module_recognize", null, -1, Integer.MIN_VALUE));
        atlas.put("/module_recognize/RecognizeFragment", RouteMeta.build(RouteType.FRAGMENT, RecognizeFragment.class, "/module_recognize/recognizefragment", "module_recognize", null, -1, Integer.MIN_VALUE));
    }
}
