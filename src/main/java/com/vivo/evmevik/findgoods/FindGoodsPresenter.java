package com.vivo.evmevik.findgoods;

import com.vivo.evmevik.camera.mvp.MPresenter;

import app.findgoods.CompareGoodsCoroutine;
import app.findgoods.PreviewLock;
import app.findgoods.FindGoodsView;

import app.ui.StreamState;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import kotlinx.coroutines.Job;

/**
 * Holds state for finding goods and runs the check of a frame.
 */
public final class FindGoodsPresenter extends MPresenter<FindGoodsView, PreviewLock> {
    // --- 常量与配置 ---
    public final String tag = "FindGoodsPresenter";


    /**
     * Atomic so a check-and-set on the detecting flag cannot let two detections start at once.
     */
    public final AtomicBoolean detecting = new AtomicBoolean(false);
    public Job job;
    public long lastTime;
    public String goodsType;
    /**
     * Ten seconds, expressed in milliseconds.
     */
    public final int timeoutMillis = 10000;
    public boolean running;

    /**
     * Checks one frame for the goods sought (CompareGoodsCoroutine, which never suspends); the
     * caller set detecting, and every path of the check clears it.
     */
    public final void detectGoods(StreamState streamState) {
        new CompareGoodsCoroutine(streamState, this, null).invokeSuspend(Unit.INSTANCE);
    }

    /** Gives the page its goods model (the lock frame queries hold) when it becomes visible. */
    public final void initModel() {
        if (model == null) {
            model = new PreviewLock();
        }
    }

    /** Drops the goods model once no query holds it; frames then go unqueried. */
    public final void releaseModel() {
        PreviewLock lock = (PreviewLock) model;
        if (lock != null) {
            synchronized (lock) {
                model = null;
            }
        }
    }
}
