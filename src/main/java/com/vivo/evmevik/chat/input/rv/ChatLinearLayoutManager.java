package com.vivo.evmevik.chat.input.rv;

import app.util.VisionLog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 聊天线性布局管理器
 * <p>该类继承自{@link LinearLayoutManager}，主要用于聊天场景的线性布局管理。</p>
 * 
 * <p>主要功能：</p>
 * <ul>
 * <li>捕获布局绘制时的索引越界异常并记录日志</li>
 * </ul>
 */
public final class ChatLinearLayoutManager extends LinearLayoutManager {

    /**
     * 构造函数，初始化线性布局管理器
     * 
     * @param context 所在的上下文
     * @param orientation 布局方向
     */
    public ChatLinearLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    /**
     * 重写父类方法，始终返回 false。
     *
     * @return false
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Always false, whatever the base class would return: no predictive item animations.
        return false;
    }
    
    /**
     * 处理布局绘制
     * <p>重写父类方法，添加异常处理机制以提高系统稳定性。</p>
     * <p>捕获{@link IndexOutOfBoundsException}异常，</p>
     * <p>避免因布局异常导致应用崩溃，并提供错误日志记录。</p>
     * 
     * <p>异常处理说明：</p>
     * <ul>
     * <li>捕获布局绘制过程中可能出现的索引越界异常</li>
     * <li>记录错误信息以便问题排查</li>
     * </ul>
     *
     * @param recycler RecyclerView的Recycler实例，用于管理视图回收
     * @param state RecyclerView的状态信息
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException from the base layout pass is logged and swallowed, so
            // this pass lays out nothing new instead of crashing; the next layout request runs the
            // full pass again.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            VisionLog.error("ChatLinearLayoutManager", "onLayoutChildren error: " + e.getMessage());
        }
    }
}
