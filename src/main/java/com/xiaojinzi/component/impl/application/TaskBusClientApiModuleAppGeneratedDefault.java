/*
 * Generated module application for the host "TaskBusClientApi" with priority 0; initList only runs
 * the parent's setup, and @Keep keeps the class from being stripped.
 */
package com.xiaojinzi.component.impl.application;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

import androidx.annotation.Keep;

@ComponentGeneratedAnno
@Keep
public final class TaskBusClientApiModuleAppGeneratedDefault extends ModuleApplicationImpl {
    public String getHost() {
        return "TaskBusClientApi";
    }

    public int getPriority() {
        return 0;
    }

    @Override
    public void initList() {
        super.initList();
    }
}
