/*
 * Abstract skinned LinearLayout for the full candidate panel. Subclasses take a CandidateModel
 * through setModel, rebuild their list in updateCandidates, and report the index of the last fully
 * or partly visible candidate.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout;

import app.core.common.lib.module.api.input.CandidateModel;

/**
 * 候选词全量基类，用于设置数据，刷新view
 */
public abstract class BaseCandidateFullView extends SkinLinearLayout {
    public BaseCandidateFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * 设置候选数据
     * @param model 候选数据
     */
    public abstract void setModel(CandidateModel model);
    /**
     * 刷新候选词列表
     */
    public abstract void updateCandidates();
    public abstract int getLastCompletelyVisibleCandidatePosition();
    /**
     * 获取可见的最后一个候选词
     */
    public abstract int getLastVisibleCandidatePosition();

    /**
     * Does nothing here, so the flag has an effect only in subclasses that override it.
     */
    public void setCanRollbackInFindName(boolean canRollbackInFindName) {
    }
}
