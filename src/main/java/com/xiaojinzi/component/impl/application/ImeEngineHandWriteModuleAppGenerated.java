/*
 * Registers host ImeEngineHandWrite: after the parent's initList, a single new hwengine ModuleApp
 * is added to moduleAppList, and the priority stays at 0.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.vivo.ai.ime.hwengine.ModuleApp;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class ImeEngineHandWriteModuleAppGenerated extends ModuleApplicationImpl {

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
        return "ImeEngineHandWrite";
    }

}
