/*
 * Registers host KbWubi: after the parent's initList, a single new kb.wubi ModuleApp is added to
 * moduleAppList, and priority stays at 0.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.vivo.ai.ime.kb.wubi.ModuleApp;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class KbWubiModuleAppGenerated extends ModuleApplicationImpl {

    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new ModuleApp());
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getHost() {
        return "KbWubi";
    }

}
