/*
 * Registers host inputPanel: after the parent's initList, one new IMEModule (not a ModuleApp) is
 * appended to moduleAppList, and priority is 0.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.vivo.ai.ime.main.IMEModule;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class InputPanelModuleAppGenerated extends ModuleApplicationImpl {

    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new IMEModule());
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getHost() {
        return "inputPanel";
    }

}
