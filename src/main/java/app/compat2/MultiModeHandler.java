/*
 * Serves several unrelated callback roles through one class. The constructor's mode and the
 * untyped target decide which role an instance plays, and each callback casts target to the type
 * its role needs. The roles are: applying status bar insets to a collapsing toolbar; building an
 * EnumMap for Gson from a parameterized type; reacting to a blur result for a relative layout or a
 * tab layout; opening byte arrays as streams; and updating or resetting light effects as their
 * animations run. Calling a callback whose role does not match the target's type throws
 * ClassCastException.
 */
package app.compat2;

import app.blur.BlurRelativeLayout;

import viewcompat.AccessibilityHelper;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;


import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayout;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;

public final class MultiModeHandler implements ObjectConstructor, blur.BlurResultListener,
        OnApplyWindowInsetsListener, app.lighteffect.AnimationStartListener, app.lighteffect.FloatUpdateListener,
        app.lighteffect.AnimationEndListener, utils.RejectionCallback {
    public static volatile MultiModeHandler instance;
    // selects which of the implemented roles this instance serves
    public final int mode;
    /**
     * Object the active role works on; its real type must match the callback that gets invoked.
     */
    public Object target;

    /**
     * Only mode 21 creates its own target, an empty LinkedHashMap; other modes leave target null.
     */
    public MultiModeHandler(int mode) {
        this.mode = mode;
        if (mode != 21) {
            return;
        }
        target = new LinkedHashMap<>();
    }

    public MultiModeHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * A color holder always selects mode 3.
     */
    public MultiModeHandler(color.ColorHolder holder) {
        mode = 3;
        this.target = holder;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        VCollapsingToolbarLayout layout = (VCollapsingToolbarLayout) this.target;
        WeakHashMap viewMap = AccessibilityHelper.viewMap;
        // A layout that does not fit system windows drops its stored insets and passes the insets
        // on unchanged.
        if (!ViewCompat.getFitsSystemWindows(layout)) {
            ((VCollapsingToolbarLayout) this.target).systemInsets.setEmpty();
            return windowInsets;
        }
        // Only status bar insets are read, e.g. (0,63,0,0) is stored as a rect and passed on as
        // (0,0,0,0).
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
        int right;
        int bottom;
        Rect rect = new Rect(insets.left, insets.top, right = insets.right, bottom = insets.bottom);
        // Unchanged insets return early, skipping the builder and requestLayout.
        if (ObjectsCompat.equals(((VCollapsingToolbarLayout) this.target).systemInsets, rect)) {
            return windowInsets;
        }
        ((VCollapsingToolbarLayout) this.target).systemInsets.set(rect.left, rect.top, rect.right, rect.bottom);
        // The compat builder picks the platform insets API for the API level (30+, 29, older).
        WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder(windowInsets);
        // the top inset is consumed here and not passed on
        builder.setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(insets.left, 0, right, bottom));
        // A new layout pass is requested so the stored top inset takes effect.
        WindowInsetsCompat result = builder.build();
        ((VCollapsingToolbarLayout) this.target).requestLayout();
        return result;
    }

    /**
     * Wraps the given bytes in an in-memory stream, whose type getStreamType reports.
     */
    public final Object openStream(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }

    public final Class getStreamType() {
        return InputStream.class;
    }

    @Override
    public final Object construct() {
        Object raw;
        Object rawType = raw = this.target;
        // Target must be a ParameterizedType such as EnumMap<K,V>; a raw type cannot give the key
        // class.
        if (!((Type) raw instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumMap type: " + ((Type) this.target).toString());
        }
        // The first type argument is the key type, and it must be a concrete Class for EnumMap.
        Type type = ((ParameterizedType) (Type) rawType).getActualTypeArguments()[0];
        if (!(type instanceof Class)) {
            throw new JsonIOException("Invalid EnumMap type: " + ((Type) this.target).toString());
        }
        // E.g. EnumMap<Size,String> yields an empty EnumMap keyed by Size.class.
        return new EnumMap<>((Class) type);
    }

    @Override
    public final void onBlurResult(boolean enabled) {
        switch (mode) {
            // Mode 14 handles a blurred relative layout; every other mode treats target as a tab
            // layout.
            case 14:
                {
                    ((BlurRelativeLayout) this.target).blurResult = enabled;
                    TorviRiaLog.d("VBlurRelativeLayoutBase", "blurBackground-result:" + enabled);
                    if (enabled) {
                        BlurRelativeLayout layout = (BlurRelativeLayout) this.target;
                        com.torviria.core.utils.MaterialBlur.applyConfig(layout, layout.blurParams);
                        BlurRelativeLayout layoutWithId = (BlurRelativeLayout) this.target;
                        // A group id of -1 means the layout is in no material group, so both group
                        // steps are skipped.
                        if (layoutWithId.materialGroupId != -1) {
                            com.torviria.core.utils.MaterialBlur.joinGroup(layoutWithId);
                            Object[] args = new Object[1];
                            BlurRelativeLayout layout4 = (BlurRelativeLayout) this.target;
                            int groupId = layout4.materialGroupId;
                            Class[] types = {int.class};
                            args[0] = groupId;
                            // Passes the group id to setMaterialGroupID(int) by reflection, with
                            // the int parameter type given explicitly.
                            skill.client.ReflectionUtils.invokeMethod(layout4, "setMaterialGroupID", types, args, null);
                        }
                    }
                    // A working blur clears the background to a transparent color so the blur
                    // shows through.
                    if (enabled) {
                        ((BlurRelativeLayout) this.target).setBackground(new ColorDrawable(0));
                    }
                    BlurRelativeLayout layout = (BlurRelativeLayout) this.target;
                    // The result is passed on to the children whether the blur succeeded or not.
                    layout.applyChildBlur(layout, enabled);
                    return;
                }
            default:
                {
                    app.tabs.VTabLayoutInternal layout = (app.tabs.VTabLayoutInternal) this.target;
                    layout.blurFailed = !enabled;
                    // A failed blur restores the default background color, unless a custom
                    // background was set.
                    if (!enabled && !layout.customBackgroundSet) {
                        layout.setBackgroundColorResId(layout.backgroundColorResId);
                    }
                    return;
                }
        }
    }

    @Override
    public final void onStart() {
        com.torviria.core.utils.MiscUtils.d("BaseSurfaceLightEffect",
                "alpha exit anim start; id:" + ((BaseSurfaceLightEffect) target).plateIndex);
    }

    @Override
    public final void onTaskRejected() {
    }

    @Override
    public final void onUpdate(float value) {
        // Values of 0 or below leave the glow unchanged.
        if (value > 0.0F) {
            lighteffect.ScanLightEffect effect = (lighteffect.ScanLightEffect) this.target;
            // Maps 0..1 onto 0.5..1, e.g. 0.4 gives 0.7, and the same value drives both alpha and
            // progress.
            float glow = value * 0.5F + 0.5F;
            effect.setGlowAlpha(glow);
            ((lighteffect.ScanLightEffect) this.target).setGlowProgress(glow);
        }
    }

    @Override
    public final void onEnd() {
        // Clears the running flag and resets every particle emitter field so the next run starts
        // from time 0 with no live particles (the pool of spent ones is kept).
        PanelSurfaceLightEffect effect = (PanelSurfaceLightEffect) this.target;
        effect.scanning = false;
        render.ParticleSystem particleEmitter = effect.particleEmitter;
        particleEmitter.particles = null;
        particleEmitter.particleCount = 0;
        particleEmitter.lastUpdate = 0L;
        particleEmitter.lastEmit = 0L;
    }
}
