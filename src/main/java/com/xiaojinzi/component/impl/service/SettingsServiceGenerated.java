/*
 * Binds ten settings-related service interfaces to their implementation classes while the module
 * is alive. onCreate registers one factory per interface with ServiceManager, and onDestroy
 * unregisters the same ten interface classes in the same order. The keys do not all share a
 * package: MechanicalSkinService and IIMESettingService sit under core.setting, and
 * SplitAndChoiceService sits under module.service.choice, so the unregister calls must name those
 * exact classes.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class SettingsServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(Application application) {
        // Base-class creation comes before the registrations.
        super.onCreate(application);

        // Only factories are stored, so no settings implementation is constructed during onCreate.
        // Each getRaw call returns a new instance.
        ServiceManager.register(ime.base.lib.core.module.service.setting.SyncManagerService.class, new SingletonCallable<com.vivo.ai.ime.setting.SyncManagerImpl>() {
            @Override
            public com.vivo.ai.ime.setting.SyncManagerImpl getRaw() {
                return new com.vivo.ai.ime.setting.SyncManagerImpl();
            }
        });

        // The key comes from core.setting.skin rather than module.service.setting, and onDestroy
        // matches it with the same class.
        ServiceManager.register(ime.base.lib.core.setting.skin.MechanicalSkinService.class, new SingletonCallable<com.vivo.ai.ime.setting.utils.MechanicalSkinHelper>() {
            @Override
            public com.vivo.ai.ime.setting.utils.MechanicalSkinHelper getRaw() {
                return new com.vivo.ai.ime.setting.utils.MechanicalSkinHelper();
            }
        });

        ServiceManager.register(ime.base.lib.core.module.service.setting.UpgradeManagerService.class, new SingletonCallable<com.vivo.ai.ime.setting.IUpgradeManagerImpl>() {
            @Override
            public com.vivo.ai.ime.setting.IUpgradeManagerImpl getRaw() {
                return new com.vivo.ai.ime.setting.IUpgradeManagerImpl();
            }
        });

        ServiceManager.register(ime.base.lib.core.module.service.setting.AppConfigSettingService.class, new SingletonCallable<com.vivo.ai.ime.setting.AppConfigSettingImpl>() {
            @Override
            public com.vivo.ai.ime.setting.AppConfigSettingImpl getRaw() {
                return new com.vivo.ai.ime.setting.AppConfigSettingImpl();
            }
        });

        // IIMESettingService is keyed from core.setting and is a separate interface from
        // SettingService, which is registered further down. Do not confuse the two when looking up
        // or unregistering.
        ServiceManager.register(ime.base.lib.core.setting.IIMESettingService.class, new SingletonCallable<com.vivo.ai.ime.setting.IIMESettingImpl>() {
            @Override
            public com.vivo.ai.ime.setting.IIMESettingImpl getRaw() {
                return new com.vivo.ai.ime.setting.IIMESettingImpl();
            }
        });

        // A view class, SplitAndChoiceBar, is registered under the choice-package key. It too is
        // created only when getRaw runs.
        ServiceManager.register(ime.base.lib.core.module.service.choice.SplitAndChoiceService.class, new SingletonCallable<com.vivo.ai.ime.setting.view.splitchoice.SplitAndChoiceBar>() {
            @Override
            public com.vivo.ai.ime.setting.view.splitchoice.SplitAndChoiceBar getRaw() {
                return new com.vivo.ai.ime.setting.view.splitchoice.SplitAndChoiceBar();
            }
        });

        // Shuangpin settings get their own key, separate from the general SettingService.
        ServiceManager.register(ime.base.lib.core.module.service.setting.ShuangpinSettingService.class, new SingletonCallable<com.vivo.ai.ime.setting.IShuangpinSettingImpl>() {
            @Override
            public com.vivo.ai.ime.setting.IShuangpinSettingImpl getRaw() {
                return new com.vivo.ai.ime.setting.IShuangpinSettingImpl();
            }
        });

        // SettingService, KeyBoardSettingService and IIMEPanelSettingService are three distinct
        // keys, each mapped to its own implementation.
        ServiceManager.register(ime.base.lib.core.module.service.setting.SettingService.class, new SingletonCallable<com.vivo.ai.ime.setting.SettingImpl>() {
            @Override
            public com.vivo.ai.ime.setting.SettingImpl getRaw() {
                return new com.vivo.ai.ime.setting.SettingImpl();
            }
        });

        ServiceManager.register(ime.base.lib.core.module.service.setting.KeyBoardSettingService.class, new SingletonCallable<com.vivo.ai.ime.setting.KeyBoardSettingImpl>() {
            @Override
            public com.vivo.ai.ime.setting.KeyBoardSettingImpl getRaw() {
                return new com.vivo.ai.ime.setting.KeyBoardSettingImpl();
            }
        });

        // This is the last registration, and the unregister list below ends with the same key.
        ServiceManager.register(ime.base.lib.core.module.service.setting.IIMEPanelSettingService.class, new SingletonCallable<com.vivo.ai.ime.setting.IIMEPanelSettingImpl>() {
            @Override
            public com.vivo.ai.ime.setting.IIMEPanelSettingImpl getRaw() {
                return new com.vivo.ai.ime.setting.IIMEPanelSettingImpl();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Base-class teardown runs first.
        super.onDestroy();

        // Removes the ten keys in registration order. Any key added in onCreate without a line
        // here would stay registered after destruction.
        ServiceManager.unregister(ime.base.lib.core.module.service.setting.SyncManagerService.class);

        ServiceManager.unregister(ime.base.lib.core.setting.skin.MechanicalSkinService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.setting.UpgradeManagerService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.setting.AppConfigSettingService.class);

        ServiceManager.unregister(ime.base.lib.core.setting.IIMESettingService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.choice.SplitAndChoiceService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.setting.ShuangpinSettingService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.setting.SettingService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.setting.KeyBoardSettingService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.setting.IIMEPanelSettingService.class);

    }

    @Override
    public String getHost() {
        // Identifier this module reports, independent of the service keys.
        return "Settings";
    }

}
