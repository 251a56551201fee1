package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.vivo.ai.ime.setting.activity.AddAndEditPhrasesActivity;
import com.vivo.ai.ime.setting.activity.AgreementAndPrivacyPolicyActivity;
import com.vivo.ai.ime.setting.activity.InputMethodModeActivity;
import com.vivo.ai.ime.setting.activity.KeyboardSettingActivity;
import com.vivo.ai.ime.setting.activity.MechanicalSkinSettingActivity;
import com.vivo.ai.ime.setting.activity.PrivacyPolicyActivity;
import com.vivo.ai.ime.setting.activity.SettingsActivity;
import com.vivo.ai.ime.setting.activity.SynchronousSettingActivity;
import com.vivo.ai.ime.setting.activity.UserPolicyActivity;
import com.vivo.ai.ime.setting.activity.VoiceSettingActivity;
import com.vivo.ai.ime.setting.badcase.HtmlBadCaseActivity;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

@Keep
@ComponentGeneratedAnno
public final class SettingsRouterGenerated extends ModuleRouterImpl {

    @Override
    public void initMap() {
        // Runs the parent implementation before any entry is added, so whatever the parent
        // prepares in routerBeanMap already exists when the puts below run.
        super.initMap();

        String scheme = Component.getConfig().getDefaultScheme();

        // Each bean is fully filled in (description, target activity class, interceptors) before
        // it is put in the map, and the same four steps repeat for every route below.
        RouterBean routerBean0;
        routerBean0 = new RouterBean();
        routerBean0.setDesc("");
        routerBean0.setTargetClass(UserPolicyActivity.class);
        // A fresh empty list with initial capacity zero attaches no page-level interceptors to
        // this route, and no two routes share a list instance.
        routerBean0.setPageInterceptors(new ArrayList<>(0));

        routerBeanMap.put(scheme + "://Setting/UserPolicyActivity", routerBean0);

        RouterBean routerBean1;
        routerBean1 = new RouterBean();
        routerBean1.setDesc("");
        routerBean1.setTargetClass(AddAndEditPhrasesActivity.class);
        routerBean1.setPageInterceptors(new ArrayList<>(0));

        routerBeanMap.put(scheme + "://Setting/AddAndEditPhrasesActivity", routerBean1);

        RouterBean routerBean2;
        routerBean2 = new RouterBean();
        routerBean2.setDesc("");
        routerBean2.setTargetClass(VoiceSettingActivity.class);
        routerBean2.setPageInterceptors(new ArrayList<>(0));

        routerBeanMap.put(scheme + "://Setting/VoiceSettingActivity", routerBean2);

        RouterBean routerBean3;
        routerBean3 = new RouterBean();
        routerBean3.setDesc("");
        routerBean3.setTargetClass(MechanicalSkinSettingActivity.class);
        routerBean3.setPageInterceptors(new ArrayList<>(0));

        routerBeanMap.put(scheme + "://Setting/MechanicalSkinSettingActivity", routerBean3);

        RouterBean routerBean4;
        routerBean4 = new RouterBean();
        routerBean4.setDesc("");
        routerBean4.setTargetClass(KeyboardSettingActivity.class);
        routerBean4.setPageInterceptors(new ArrayList<>(0));

        routerBeanMap.put(scheme + "://Setting/KeyboardSettingActivity", routerBean4);

        RouterBean routerBean5;
        routerBean5 = new RouterBean();
        routerBean5.setDesc("");
        routerBean5.setTargetClass(InputMethodModeActivity.class);
        routerBean5.setPageInterceptors(new ArrayList<>(0));

        routerBeanMap.put(scheme + "://Setting/InputMethodModeActivity", routerBean5);

        RouterBean routerBean6;
        routerBean6 = new RouterBean();
        routerBean6.setDesc("");
        routerBean6.setTargetClass(SettingsActivity.class);
        routerBean6.setPageInterceptors(new ArrayList<>(0));

        routerBeanMap.put(scheme + "://Setting/SettingsActivity", routerBean6);

        RouterBean routerBean7;
        routerBean7 = new RouterBean();
        routerBean7.setDesc("");
        routerBean7.setTargetClass(PrivacyPolicyActivity.class);
        routerBean7.setPageInterceptors(new ArrayList<>(0));

        routerBeanMap.put(scheme + "://Setting/PrivacyPolicyActivity", routerBean7);

        RouterBean routerBean8;
        routerBean8 = new RouterBean();
        routerBean8.setDesc("");
        routerBean8.setTargetClass(AgreementAndPrivacyPolicyActivity.class);
        routerBean8.setPageInterceptors(new ArrayList<>(0));

        routerBeanMap.put(scheme + "://Setting/AgreementAndPrivacyPolicyActivity", routerBean8);

        RouterBean routerBean9;
        routerBean9 = new RouterBean();
        routerBean9.setDesc("");
        routerBean9.setTargetClass(HtmlBadCaseActivity.class);
        routerBean9.setPageInterceptors(new ArrayList<>(0));

        routerBeanMap.put(scheme + "://html/htmlBadCaseActivity", routerBean9);

        RouterBean routerBean10;
        routerBean10 = new RouterBean();
        routerBean10.setDesc("");
        routerBean10.setTargetClass(SynchronousSettingActivity.class);
        routerBean10.setPageInterceptors(new ArrayList<>(0));

        routerBeanMap.put(scheme + "://Setting/SynchronousSettingActivity", routerBean10);
    }

    /**
     * Returns the fixed module host name Settings, which this router reports regardless of the
     * host segments written into its route keys.
     */
    @Override
    public String getHost() {
        return "Settings";
    }

}
