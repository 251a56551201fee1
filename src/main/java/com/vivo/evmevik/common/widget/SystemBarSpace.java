/*
 * A blank view whose only job is its measured height: the status bar height for barType 1, the
 * navigation bar height for barType 2, and zero for any other type. Either bar gets a height only
 * on API 35 or later, or when full_screen is set. While attached, the view observes the activity
 * lifecycle and sits in NavigationTaskManager's shared listener list, so a resume or an
 * updateHeight call makes it measure again. Detaching undoes both registrations.
 */
package com.vivo.evmevik.common.widget;

import app.util.VisionLog;
import app.util.LayoutListener;
import app.util.NavigationTaskManager;
import app.util.ScreenUtils;

import app.ui.AppContext;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.vivo.evmevik.common.R;

import java.util.ArrayList;

public final class SystemBarSpace extends View implements LifecycleEventObserver, LayoutListener {
    public final int barType;
    public final boolean fullScreen;

    public SystemBarSpace(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.SystemBarSpace, 0, 0);
        this.barType = obtainStyledAttributes.getInt(R.styleable.SystemBarSpace_barType, 0);
        this.fullScreen = obtainStyledAttributes.getBoolean(R.styleable.SystemBarSpace_full_screen, false);
        obtainStyledAttributes.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        // Only a context that is itself a ComponentActivity has a lifecycle here. Under a wrapped
        // context no resume observer is added, and heights refresh only through updateHeight.
        if (context instanceof ComponentActivity) {
            ((ComponentActivity) context).getLifecycle().addObserver(this);
        }
        ArrayList<LayoutListener> listeners = NavigationTaskManager.listeners;
        // The list is a shared static, and each add and remove here locks on it. Any other access
        // has to take the same lock to stay consistent.
        synchronized (listeners) {
            listeners.add(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Context context = getContext();
        if (context instanceof ComponentActivity) {
            ((ComponentActivity) context).getLifecycle().removeObserver(this);
        }
        ArrayList<LayoutListener> listeners = NavigationTaskManager.listeners;
        synchronized (listeners) {
            // Removal keeps the shared list from holding a detached view that would still be asked
            // to lay out.
            listeners.remove(this);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calling super first fixes the measured width from the parent's spec. Only the height is
        // replaced afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int type = this.barType;
        if (type != 1) {
            if (type != 2) {
                setMeasuredDimension(getMeasuredWidth(), 0);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM || this.fullScreen) {
                // Devices without virtual keys get zero height even when the other conditions
                // hold.
                if (ScreenUtils.isSupportVirtualKey(getContext())) {
                    setMeasuredDimension(getMeasuredWidth(), ScreenUtils.getNavBarHeightWithTaskBar());
                } else {
                    setMeasuredDimension(getMeasuredWidth(), 0);
                }
            } else {
                setMeasuredDimension(getMeasuredWidth(), 0);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM || this.fullScreen) {
            int measuredWidth = getMeasuredWidth();
            try {
                // The status bar height is re-read on every measure and cached in
                // ScreenUtils.statusBarHeight. If reading fails, the previously cached value is
                // used.
                int identifier = com.torviria.core.utils.MiscUtils.getSystemDimenId("status_bar_height");
                ScreenUtils.statusBarHeight = AppContext.getApplication().getResources().getDimensionPixelSize(identifier);
            } catch (Exception e) {
                VisionLog.error("ScreenUtils", "get getStatusBarHeight error");
            }
            setMeasuredDimension(measuredWidth, ScreenUtils.statusBarHeight);
        } else {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }

    @Override
    public void updateHeight() {
        // Re-layout runs onMeasure again, which picks up the current bar height.
        requestLayout();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            VisionLog.debug("SystemBarSpace", "onStateChanged: resume");
            // Re-measuring on each resume recomputes the height whenever the activity returns to
            // the foreground.
            requestLayout();
        }
    }
}
