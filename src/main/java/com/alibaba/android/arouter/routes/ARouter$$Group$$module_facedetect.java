/*
 * Four routes go into group module_facedetect: three activities and one FRAGMENT destination,
 * FaceDetectFragment. Only the edit screen declares parameters, through a name-to-type-code table
 * built just before its entry. Every entry passes the same -1 and Integer.MIN_VALUE as its last
 * two arguments, and stores its key in lower case as the path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.vivo.evmevik.facedetect.activity.FaceActivity;
import com.vivo.evmevik.facedetect.activity.FaceEditActivity;
import com.vivo.evmevik.facedetect.activity.FacePhotoActivity;

import facedetect.FaceDetectFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$module_facedetect implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/module_facedetect/FaceActivity", RouteMeta.build(RouteType.ACTIVITY, FaceActivity.class, "/module_facedetect/faceactivity", "module_facedetect", null, -1, Integer.MIN_VALUE));
        atlas.put("/module_facedetect/FaceDetectFragment", RouteMeta.build(RouteType.FRAGMENT, FaceDetectFragment.class, "/module_facedetect/facedetectfragment", "module_facedetect", null, -1, Integer.MIN_VALUE));
        // An anonymous HashMap subclass whose instance initializer puts six entries builds a fresh
        // table on every loadInto call. pageMode, faceId and pageFrom carry code 3, and
        // faceRoleName, faceNickname and faceAvatarUrl carry code 8.
        Map<String, Integer> map = new HashMap<String, Integer>() {
            {
                put("pageMode", 3);
                put("faceRoleName", 8);
                put("faceId", 3);
                put("faceNickname", 8);
                put("pageFrom", 3);
                put("faceAvatarUrl", 8);
            }
        };
        // This is the only entry in the group that passes a parameter table; the others pass null.
        atlas.put("/module_facedetect/FaceEditActivity", RouteMeta.build(RouteType.ACTIVITY, FaceEditActivity.class, "/module_facedetect/faceeditactivity", "module_facedetect", map, -1, Integer.MIN_VALUE));
        atlas.put("/module_facedetect/FacePhotoActivity", RouteMeta.build(RouteType.ACTIVITY, FacePhotoActivity.class, "/module_facedetect/facephotoactivity", "module_facedetect", null, -1, Integer.MIN_VALUE));
    }
}
