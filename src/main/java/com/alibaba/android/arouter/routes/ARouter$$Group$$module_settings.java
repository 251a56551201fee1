/*
 * Nine activity routes go into group module_settings, covering the settings screens. Only the FAQ
 * route declares a parameter; the rest pass null. Most keys are already lowercase snake_case, so
 * the key and the stored path are equal; FAQActivity is the one mixed-case key, and it is
 * lowercased in its stored path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.vivo.evmevik.settings.ui.AdjustSpeechRateActivity;
import com.vivo.evmevik.settings.ui.AdjustToneColorActivity;
import com.vivo.evmevik.settings.ui.FAQActivity;
import com.vivo.evmevik.settings.ui.ImportImageActivity;
import com.vivo.evmevik.settings.ui.InScreenDescriptionActivity;
import com.vivo.evmevik.settings.ui.OpenSourceActivity;
import com.vivo.evmevik.settings.ui.PrivacyAgreementActivity;
import com.vivo.evmevik.settings.ui.QuickStartSettingActivity;
import com.vivo.evmevik.settings.ui.SettingsActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$module_settings implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The parameter table here is an anonymous HashMap subclass holding one entry,
        // fromFindGoods with type code 0, and it is rebuilt on each loadInto call. The key
        // "/module_settings/FAQActivity" is stored as the path "/module_settings/faqactivity".
        atlas.put("/module_settings/FAQActivity", RouteMeta.build(RouteType.ACTIVITY, FAQActivity.class, "/module_settings/faqactivity", "module_settings", new HashMap<String, Integer>() {
            {
                put("fromFindGoods", 0);
            }
        }, -1, Integer.MIN_VALUE));
        // From here on, each key matches its stored path character for character, so the key and
        // path can be changed together without case drift.
        atlas.put("/module_settings/adjust_speech_rate_activity", RouteMeta.build(RouteType.ACTIVITY, AdjustSpeechRateActivity.class, "/module_settings/adjust_speech_rate_activity", "module_settings", null, -1, Integer.MIN_VALUE));
        atlas.put("/module_settings/adjust_tone_color_activity", RouteMeta.build(RouteType.ACTIVITY, AdjustToneColorActivity.class, "/module_settings/adjust_tone_color_activity", "module_settings", null, -1, Integer.MIN_VALUE));
        atlas.put("/module_settings/import_image_activity", RouteMeta.build(RouteType.ACTIVITY, ImportImageActivity.class, "/module_settings/import_image_activity", "module_settings", null, -1, Integer.MIN_VALUE));
        atlas.put("/module_settings/inscreen_description_activity", RouteMeta.build(RouteType.ACTIVITY, InScreenDescriptionActivity.class, "/module_settings/inscreen_description_activity", "module_settings", null, -1, Integer.MIN_VALUE));
        atlas.put("/module_settings/open_source_activity", RouteMeta.build(RouteType.ACTIVITY, OpenSourceActivity.class, "/module_settings/open_source_activity", "module_settings", null, -1, Integer.MIN_VALUE));
        atlas.put("/module_settings/privacy_agreement_activity", RouteMeta.build(RouteType.ACTIVITY, PrivacyAgreementActivity.class, "/module_settings/privacy_agreement_activity", "module_settings", null, -1, Integer.MIN_VALUE));
        atlas.put("/module_settings/quick_start_config_activity", RouteMeta.build(RouteType.ACTIVITY, QuickStartSettingActivity.class, "/module_settings/quick_start_config_activity", "module_settings", null, -1, Integer.MIN_VALUE));
        // Like every other entry in this group, the route passes -1 and Integer.MIN_VALUE as its
        // last two arguments.
        atlas.put("/module_settings/settings_activity", RouteMeta.build(RouteType.ACTIVITY, SettingsActivity.class, "/module_settings/settings_activity", "module_settings", null, -1, Integer.MIN_VALUE));
    }
}
