/*
 * Keeps toolbar controls registered as targets of a hover effect object that is created from the
 * activity's decor view and driven only through reflection. setHoverViewGroup must run first,
 * because it supplies the internal toolbar and edit layout whose buttons and menu children become
 * targets. The effect is created lazily and at most once, and only when hover is available. Target
 * views and their measured sizes in dp are collected into three index-aligned lists, and refreshes
 * are posted to the toolbar instead of running inline.
 */
package com.torviria.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.evmevik.InsetsConfig;
import handler.HoverMessageHandler;
import app.resources.ResUtils;
import app.tabs.BackgroundTask;
import com.torviria.core.utils.FontScaleUtils;
import skill.client.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

public class VToolBarHoverMananger {
    /**
     * Typed as Object and called by method name through ReflectionUtils; null until
     * findHoverEffectfromDecorView succeeds or setHoverEffect supplies one.
     */
    public Object mHoverEffect;
    private VEditLayout mVEditLayout;
    private VToolbar mVToolbarInternal;
    private VToolbar mToolbar;
    public ViewGroup mTrargetGroupView;
    private ViewGroup mHoverEffectRootView;
    /**
     * Parallel lists: the entries at one index in each describe the same view, its width and its
     * height in dp.
     */
    public List<View> mCurTargets = new ArrayList();
    public List<Integer> mCurWidths = new ArrayList();
    public List<Integer> mCurHeights = new ArrayList();
    private boolean hoverEffectEnable = true;
    /**
     * Bound to the main looper, so messages sent through sendMsgDelay are handled on the UI
     * thread.
     */
    public Handler mHandler = new HoverMessageHandler(this, Looper.getMainLooper(), 4);
    private static final String TAG = "VToolBarHoverMananger";
    private static final int HOVER_VIEW_RADIUS = 8;
    private static final int MSG_WHAT_UPDATE_HOVER = 255;
    /**
     * Shared by all instances; 0 means not yet looked up, so a lookup that returns 0 is repeated
     * on every call.
     */
    private static int sVigourShadowLightBackground;

    public VToolBarHoverMananger(VToolbar toolBar) {
        this.mToolbar = toolBar;
    }

    public void setHoverEffectEnable(boolean enabled) {
        // An unchanged value is a no-op, so repeated calls neither clear nor rebuild targets.
        if (this.hoverEffectEnable == enabled) {
            return;
        }
        // Assigned before the branch because checkHoverAvaliable, reached through
        // findHoverEffectfromDecorView, reads this flag.
        this.hoverEffectEnable = enabled;
        if (!this.hoverEffectEnable) {
            removeHoverTargets();
        } else {
            findHoverEffectfromDecorView();
            updateHoverTargets();
        }
    }

    public void setHoverViewGroup(VToolbar vToolbarInternal, VEditLayout vEditLayout) {
        this.mVToolbarInternal = vToolbarInternal;
        this.mVEditLayout = vEditLayout;
        ViewGroup rootView = (ViewGroup) this.mToolbar.getRootView();
        if (rootView != this.mHoverEffectRootView) {
            this.mHoverEffectRootView = rootView;
        }
        this.mTrargetGroupView = this.mToolbar;
    }

    public void findHoverEffectfromDecorView() {
        // Keeps an existing effect even if the decor view has since changed.
        if (this.mHoverEffect != null) {
            return;
        }
        if (!checkHoverAvaliable()) {
            return;
        }
        Context context = this.mToolbar.getContext();
        Activity activity = FontScaleUtils.getActivity(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (sVigourShadowLightBackground == 0) {
            sVigourShadowLightBackground = ResUtils.getResourceIdentifier(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        this.mHoverEffect = FontScaleUtils.createHoverEffect(sVigourShadowLightBackground, decorView);
    }

    public Object getHoverEffect() {
        return this.mHoverEffect;
    }

    public void setHoverEffect(Object hoverEffect) {
        // Targets are cleared from the old effect before the swap; otherwise they would stay
        // registered on an object this manager no longer tracks.
        removeHoverTargets();
        this.mHoverEffect = hoverEffect;
        updateHoverTargets();
    }

    public void removeHoverTargets() {
        if (this.mHoverEffect == null) {
            return;
        }
        this.mCurTargets.clear();
        this.mCurHeights.clear();
        this.mCurWidths.clear();
        ReflectionUtils.invokeMethod(this.mHoverEffect, "clearTargetsByParent", new Class[]{View.class}, new Object[]{this.mTrargetGroupView}, null);
    }

    private static void addView2Targets(List<View> targets, List<Integer> widths, List<Integer> heights, View v) {
        // Returning before any add keeps the three lists the same length.
        if (v == null) {
            return;
        }
        v.setPointerIcon(PointerIcon.getSystemIcon(v.getContext(), 1000));
        targets.add(v);
        widths.add(Integer.valueOf(ResUtils.pxToDp(v.getMeasuredWidth())));
        heights.add(Integer.valueOf(ResUtils.pxToDp(v.getMeasuredHeight())));
    }

    public final Object getHoverParams_sence(List<View> targets, List<Integer> widths, List<Integer> heights) {
        // Appends to the given lists without clearing them, and getMenuLayout must return non-null
        // here. Returns a new SegmentScene built with its no-argument constructor, or null if the
        // class is absent or construction throws.
        VToolbar vToolbarInternal = this.mVToolbarInternal;
        if (vToolbarInternal != null) {
            addView2Targets(targets, widths, heights, vToolbarInternal.getNavButtonView());
            addView2Targets(targets, widths, heights, this.mVToolbarInternal.getLogoView());
            ViewGroup menuLayout = this.mVToolbarInternal.getMenuLayout();
            int count = menuLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                addView2Targets(targets, widths, heights, menuLayout.getChildAt(i));
            }
        }
        VEditLayout vEditLayout = this.mVEditLayout;
        if (vEditLayout != null) {
            addView2Targets(targets, widths, heights, vEditLayout.getLeftButton());
            addView2Targets(targets, widths, heights, this.mVEditLayout.getRightButton());
        }
        Class<?> sceneClass = forNameClass("com.vivo.widget.hover.scene.SegmentScene");
        if (sceneClass != null) {
            try {
                Class<?>[] paramCls = new Class[0];
                Object[] args = new Object[0];
                return sceneClass.getDeclaredConstructor(paramCls).newInstance(args);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public void updateHoverTargets() {
        findHoverEffectfromDecorView();
        // Posting defers the refresh to the toolbar's message queue instead of running it during
        // this call.
        this.mToolbar.post(new BackgroundTask(2, this));
    }

    public final boolean checkHoverAvaliable() {
        InsetsConfig config = this.mVToolbarInternal.getResponsiveState();
        // All four conditions must hold, and the internal toolbar must already be set, because it
        // is read here without a null check.
        return config != null && config.deviceType == 2 && this.hoverEffectEnable && this.mToolbar.isAttachedToWindow();
    }

    public final void sendMsgDelay(Message msg, boolean removeOld, long delay) {
        if (msg == null) {
            return;
        }
        if (removeOld) {
            // Drops pending messages with the same what, so only the newest message of a burst is
            // delivered.
            this.mHandler.removeMessages(msg.what);
        }
        this.mHandler.sendMessageDelayed(msg, delay);
    }

    public final Class<?> forNameClass(String clsName) {
        Class<?> clazz = null;
        try {
            // Any exception, such as a missing class, yields null instead of propagating.
            clazz = Class.forName(clsName);
        } catch (Exception e) {
        }
        return clazz;
    }
}
