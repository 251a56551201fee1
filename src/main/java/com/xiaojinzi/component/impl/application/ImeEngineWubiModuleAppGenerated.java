/*
 * Registers host ImeEngineWubi: initList keeps the parent's setup and then appends one new
 * wubiengine ModuleApp to moduleAppList, reporting priority 0.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.vivo.ai.ime.wubiengine.ModuleApp;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class ImeEngineWubiModuleAppGenerated extends ModuleApplicationImpl {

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
        return "ImeEngineWubi";
    }

}
