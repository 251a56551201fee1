/*
 * Builds the settings search index entry for the image description screen. It returns a list with
 * a single SearchIndexItem whose rank, class name, key, package and intent action are set directly
 * on its SearchIndexableData fields.
 */
package main.guide;

import android.content.Context;
import android.provider.SearchIndexableData;

import com.vivo.visionaid.main.R;
import com.vivo.visionaid.main.settings.search.Indexable;
import com.vivo.visionaid.main.settings.search.ResultPayload;

import java.util.ArrayList;
import java.util.List;

import app.util.VisionLog;
import search.SearchIndexItem;
import kotlin.jvm.internal.Intrinsics;

/** 为设置搜索提供图片描述入口的索引数据。 */
public final class SearchIndexProvider implements Indexable.SearchIndexProvider {
    @Override
    public final List getRawDataToIndex(Context context, boolean enabled) {
        // Throws NullPointerException for a null context before anything is built.
        Intrinsics.checkNotNullParameter(context, "context");
        VisionLog.debug("ImageDesTransitActivity", "getRawDataToIndex");
        ArrayList list = new ArrayList();
        // SearchIndexItem takes the context; the fields below are then assigned in place on the
        // new object.
        SearchIndexableData data = new SearchIndexItem(context);
        data.rank = -6800;
        int titleRes = R.string.cm_setting_img_des;
        context.getString(titleRes);
        context.getString(titleRes);
        data.className = "com.vivo.visionaid.main.ImageDesTransitActivity";
        data.key = "evmevik_accessibility_settings_search_img_des";
        data.packageName = "com.vivo.visionaid.builtin";
        data.intentAction = "AccessibilitySettings.settings.search.img.des.ACTION";
        new ResultPayload().summaryKey = "{\"pad_need_fullscreen_keys\": [\"evmevik_accessibility_settings_search_img_des\"]}";
        list.add(data);
        return list;
    }
}
