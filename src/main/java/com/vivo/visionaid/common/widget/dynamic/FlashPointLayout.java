/*
 * Relays dynamic flash settings from callers to the FlashPointView child that is found by id after
 * inflation. Every forwarding method checks flashPointView first. Calls made before
 * onFinishInflate, or when the layout has no view with that id, therefore do nothing.
 */
package com.vivo.visionaid.common.widget.dynamic;

import android.app.Application;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.visionaid.R;
import com.vivo.evmevik.common.CommonApplication;

import util.LogUtil2;

import compat.ResourceCompat;

/**
 * 包含 FlashPointView 的布局，将设置转发给该视图
 */
public class FlashPointLayout extends RelativeLayout {

    public FlashPointView flashPointView = null;


    public FlashPointLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Resolved once here; the field stays null if the inflated children contain no view with
        // this id.
        flashPointView = findViewById(R.id.flash_point_view);
    }

    /**
     * Forwards the level unchanged; FlashPointView maps 0, 1 and 2 to point counts and ignores any
     * other value.
     */
    public void setDynamicLevel(int level) {
        if (flashPointView != null) {
            flashPointView.setLevel(level);
        }
    }

    public void setDynamicRect(RectF rect) {
        // A null rect is logged and rejected here, before it can reach the child.
        if (rect == null) {
            LogUtil2.e("FlashPointLayout", "setDynamicRect but rect is null,return");
            return;
        }
        if (flashPointView != null) {
            flashPointView.setFlashRect(rect);
        }


    }

    public void setFlashPointMaxSize(int size) {
        if (flashPointView != null) {
            flashPointView.setMaxPointSize(size);
        }
    }





    public void setFlashDarkColor(int value) {
        Application application = CommonApplication.Companion.getApplication();
        Object lock = ResourceCompat.sLock;
        ResourceCompat.ColorHelper.getColor(application, value);
    }

    public void setFlashLightColor(int value) {
        Application application = CommonApplication.Companion.getApplication();
        Object lock = ResourceCompat.sLock;
        ResourceCompat.ColorHelper.getColor(application, value);
    }

}
