/*
 * Gives the system settings search two index entries that lead to the accessibility settings
 * screen. The first is the main entry and the second is an intelligence-storage entry. Both share
 * rank -6800 and the same target class, package and intent action. Only their keys and looked-up
 * titles differ. getRawDataToIndex builds both items anew on each call and returns them in a new
 * list.
 */
package main.guide;

import android.content.Context;

import app.search.SearchIndexableItem;
import app.util.VisionLog;
import app.util2.CommonHelpers;

import com.vivo.visionaid.main.R;
import com.vivo.visionaid.main.settings.search.ResultPayload;

import java.util.ArrayList;
import java.util.List;

public final class SettingsSearchProvider extends CommonHelpers {
    @Override // app.util2.CommonHelpers
    public final List getRawDataToIndex(Context context, boolean z) {
        CommonHelpers.checkNotNullParameter(context, "context");
        VisionLog.debug("SettingsTransitActivity", "getRawDataToIndex");
        ArrayList arrayList = new ArrayList();
        SearchIndexableItem searchIndexableItem = new SearchIndexableItem(context);
        searchIndexableItem.rank = -6800;
        int appNameRes = R.string.cm_app_name;
        context.getString(appNameRes);
        context.getString(appNameRes);
        // A search hit reaches this class in this package through the intent action set below.
        searchIndexableItem.className = "com.vivo.visionaid.main.SettingsTransitActivity";
        searchIndexableItem.key = "evmevik_accessibility_settings_search";
        searchIndexableItem.packageName = "com.vivo.visionaid.builtin";
        searchIndexableItem.intentAction = "AccessibilitySettings.settings.search.ACTION";
        // The JSON holds the same key as the item above; a renamed key must be changed in both
        // places.
        new ResultPayload().summaryKey = "{\"pad_need_fullscreen_keys\": [\"evmevik_accessibility_settings_search\"]}";
        SearchIndexableItem intelligenceItem = new SearchIndexableItem(context);
        intelligenceItem.rank = -6800;
        context.getString(R.string.cm_intelligence_char_storage);
        context.getString(appNameRes);
        intelligenceItem.className = "com.vivo.visionaid.main.SettingsTransitActivity";
        intelligenceItem.key = "evmevik_accessibility_settings_search_intelligence";
        intelligenceItem.packageName = "com.vivo.visionaid.builtin";
        intelligenceItem.intentAction = "AccessibilitySettings.settings.search.ACTION";
        // Matches the intelligence item's key; as above, the two must stay the same string.
        new ResultPayload().summaryKey = "{\"pad_need_fullscreen_keys\": [\"evmevik_accessibility_settings_search_intelligence\"]}";
        // Order of the list: main entry first, then the intelligence entry.
        arrayList.add(searchIndexableItem);
        arrayList.add(intelligenceItem);
        return arrayList;
    }
}
