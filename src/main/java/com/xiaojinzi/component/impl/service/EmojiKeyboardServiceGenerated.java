/*
 * Binds the emoji keyboard and face search bar service interfaces to their implementations for the
 * module's lifetime: onCreate registers a factory for each, and onDestroy unregisters both keys.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
public final class EmojiKeyboardServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(Application application) {
        // Base-class creation runs before any service is registered.
        super.onCreate(application);

        ServiceManager.register(ime.base.lib.core.module.service.emoji.EmojiKeyboardService.class, new SingletonCallable<com.vivo.ai.ime.emoji.EmojiKeyboardImpl>() {
            @Override
            public com.vivo.ai.ime.emoji.EmojiKeyboardImpl getRaw() {
                return new com.vivo.ai.ime.emoji.EmojiKeyboardImpl();
            }
        });

        // A second, independent key: FaceSearchBarService maps to FaceSearchBar, and the
        // registration builds no instance; getRaw makes one when it runs.
        ServiceManager.register(ime.base.lib.core.module.service.emoji.FaceSearchBarService.class, new SingletonCallable<com.vivo.ai.ime.emoji.face.searchbar.FaceSearchBar>() {
            @Override
            public com.vivo.ai.ime.emoji.face.searchbar.FaceSearchBar getRaw() {
                return new com.vivo.ai.ime.emoji.face.searchbar.FaceSearchBar();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both keys from onCreate are removed here, so a service added there needs a matching
        // unregister line.
        ServiceManager.unregister(ime.base.lib.core.module.service.emoji.EmojiKeyboardService.class);

        ServiceManager.unregister(ime.base.lib.core.module.service.emoji.FaceSearchBarService.class);

    }

    @Override
    public String getHost() {
        return "emojiKeyboard";
    }

}
