package app.compat2;

import blur.InputChatModelCompanion;

import viewcompat.AccessibilityHelper;
import viewcompat.InsetsBuilder;
import viewcompat.InsetsBuilder29;
import viewcompat.InsetsBuilder30;
import viewcompat.InsetsBuilderLegacy;
import viewcompat.InsetsListener;
import viewcompat.LiveRecognizeModel;
import viewcompat.WindowInsetsHolder;

import geometry.EdgeInsets;

import app.util.CallbackWrapper;
import jobs.DownloadJob;

import app.ambientlight.EffectDrawable;
import loader.FontScaleUtils;
import app.event.IdGenerator;

import app.lifecycle.dispatch.CameraConfig;
import app.lifecycle.dispatch.CameraState;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.F_2;
import androidx.appcompat.app.G_2;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.torviria.core.utils.j_2;
import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayout;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;
import com.vivo.vcodecommon.RuleUtil;

import menu.CaptureRunnable;
import menu.DeviceUtils2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * One class serving many callback roles; mode picks which role an instance plays and target holds
 * the object that role acts on, so each method casts target to the type its role expects and fails
 * with a ClassCastException if called on an instance built for another role.
 */
public final class MultiModeHandler implements CaptureRunnable, request.JsonResponseCallback, factory.StateFactory,
        loader.ByteStreamConverter, IdGenerator, CameraState, ObjectConstructor, blur.BlurResultListener,
        InsetsListener, app.lighteffect.AnimationStartListener, app.lighteffect.FloatUpdateListener,
        app.lighteffect.AnimationEndListener, utils.RejectionCallback {
    public static volatile MultiModeHandler instance;
    // selects which of the implemented roles this instance serves
    public final int mode;
    public Object target;

    public MultiModeHandler(int mode) {
        this.mode = mode;
        // Only mode 21 creates its own target, an empty insertion-ordered map; every other mode
        // leaves target null unless another constructor supplies it.
        if (mode != 21) {
            return;
        }
        target = new LinkedHashMap<>();
    }

    @Override
    public final void handleJsonResult(Object result) {
        // A null result counts as failure with code -1; a present result whose "data" field is
        // missing or not a legal file URI fails with code 1.
        JSONObject object = (JSONObject) result;
        if (object == null) {
            ((callbacks.ResultListener) target).onFailure(-1);
        } else {
            // optString returns an empty string rather than null when "data" is absent, so the URI
            // check always receives a string.
            String s = object.optString("data");
            if (RuleUtil.isLegalFileUri(s)) {
                ((callbacks.ResultListener) target).onSuccess(s);
            } else {
                ((callbacks.ResultListener) target).onFailure(1);
            }
        }
    }

    /**
     * Generic constructor: the caller must pair mode with a target of the matching type.
     */
    public MultiModeHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public MultiModeHandler(TextView view) {
        mode = 5;
        Preconditions.checkNotNull(view, "textView cannot be null");
        target = new text.CameraState(view);
    }

    public MultiModeHandler(color.ColorHolder holder) {
        mode = 3;
        this.target = holder;
    }

    @Override
    public final WindowInsetsHolder applyInsetsToToolbar(View view, WindowInsetsHolder windowInsets) {
        VCollapsingToolbarLayout layout = (VCollapsingToolbarLayout) this.target;
        WeakHashMap viewMap = AccessibilityHelper.viewMap;
        // When the layout does not fit system windows, its stored inset rect is cleared and the
        // insets pass through untouched.
        if (!LiveRecognizeModel.getFitsSystemWindows(layout)) {
            ((VCollapsingToolbarLayout) this.target).N.setEmpty();
            return windowInsets;
        }
        // Reads the insets of type 1 and copies them into a Rect so they can be compared with the
        // rect last stored on the layout.
        EdgeInsets insets = windowInsets.impl.getInsets(1);
        int right;
        int bottom;
        Rect rect = new Rect(insets.left, insets.top, right = insets.right, bottom = insets.bottom);
        // Unchanged insets return early, which avoids a relayout on every dispatch with the same
        // values.
        if (support.ObjectUtils.equals(((VCollapsingToolbarLayout) this.target).N, rect)) {
            return windowInsets;
        }
        ((VCollapsingToolbarLayout) this.target).N.set(rect.left, rect.top, rect.right, rect.bottom);
        int sdk = Build.VERSION.SDK_INT;
        InsetsBuilder builder;
        // The builder is chosen by API level because the platform insets API differs on 30+, on 29
        // and below that.
        if (sdk >= 30) {
            builder = new InsetsBuilder30(windowInsets);
        } else if (sdk >= 29) {
            builder = new InsetsBuilder29(windowInsets);
        } else {
            builder = new InsetsBuilderLegacy(windowInsets);
        }
        // the top inset is consumed here and not passed on
        builder.setInsets(1, EdgeInsets.of(insets.left, 0, right, bottom));
        // Re-layout only after the stored rect was updated, so the layout pass sees the new
        // insets.
        WindowInsetsHolder result = builder.build();
        ((VCollapsingToolbarLayout) this.target).requestLayout();
        return result;
    }

    @Override
    public final EffectDrawable createAdapter(loader.ConverterRegistry converters) {
        switch (mode) {
            case 9:
                // Mode 9 expects Resources as target; every other mode falls through to a Context
                // loader, so target must then be a Context.
                return new FontScaleUtils((Resources) target, converters.build(Uri.class, InputStream.class));
            default:
                return new loader.ContextLoader((Context) target, 2);
        }
    }

    @Override
    public final String toString() {
        switch (mode) {
            case 11:
                // Mode 11 adds the target to the text; all other modes use the default object
                // text.
                return super.toString() + "{fragment=" + (CameraConfig) target + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public final Object createState() {
        color.AccountResponse response;
        return new CallbackWrapper((DownloadJob) (response = (color.AccountResponse) this.target).job,
                (support.CameraSurfaceCallback) response.callback);
    }

    @Override
    public final Object openStream(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public final Class getStreamType() {
        return InputStream.class;
    }

    @Override
    public final Object construct() {
        Object raw;
        Object rawType = raw = this.target;
        // The target must be a ParameterizedType such as EnumMap<K, V>; a raw EnumMap gives no key
        // class and is rejected.
        if (!((Type) raw instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumMap type: " + ((Type) this.target).toString());
        }
        // Argument 0 is the enum key type; it must be a concrete Class, since a type variable or
        // wildcard cannot build an EnumMap.
        Type type = ((ParameterizedType) (Type) rawType).getActualTypeArguments()[0];
        if (!(type instanceof Class)) {
            throw new JsonIOException("Invalid EnumMap type: " + ((Type) this.target).toString());
        }
        return new EnumMap<>((Class) type);
    }

    @Override
    public final boolean onMenuItemOpened(DeviceUtils2 menu) {
        // Only the root menu opening is forwarded; submenus are ignored, and true is returned in
        // every case.
        if (menu == menu.getRootMenu()) {
            Object delegate;
            Object current = delegate = this.target;
            if (((G_2) delegate).O) {
                Window.Callback callback = ((G_2) current).l.getCallback();
                // 108 is passed as the feature id to the window callback, and the call is skipped
                // when the callback is absent or the delegate's Z flag is set.
                if (callback != null && !((G_2) this.target).Z) {
                    callback.onMenuOpened(108, menu);
                }
            }
        }
        return true;
    }

    @Override
    public final void onMenuClosed(DeviceUtils2 menu, boolean allMenus) {
        DeviceUtils2 rootMenu = menu.getRootMenu();
        int index = 0;
        int isChild;
        // A submenu closing is resolved to its root menu, because panels are looked up by their
        // root menu.
        if (rootMenu != menu) {
            isChild = 1;
        } else {
            isChild = 0;
        }
        G_2 delegate = (G_2) this.target;
        if (isChild != 0) {
            menu = rootMenu;
        }
        F_2[] panels = delegate.U;
        // A null panel array is treated as empty, leaving panel null and making the method a
        // no-op.
        int count = panels != null ? panels.length : 0;
        F_2 panel;
        while (true) {
            if (index >= count) {
                panel = null;
                break;
            }
            panel = panels[index];
            if (panel != null && panel.h == menu) {
                break;
            }
            index++;
        }
        if (panel != null) {
            // For a submenu the root panel is closed fully, with true, after r is called; for the
            // root itself allMenus is passed through.
            if (isChild != 0) {
                ((G_2) this.target).r(panel.a, panel, rootMenu);
                ((G_2) this.target).t(panel, true);
            } else {
                ((G_2) this.target).t(panel, allMenus);
            }
        }
    }

    @Override
    public final void reportError(int code, String message) {
        ((callbacks.ResultListener) target).onFailure(code);
    }

    @Override
    public final void setBackgroundBlur(boolean enabled) {
        switch (mode) {
            case 14:
                {
                    ((InputChatModelCompanion) this.target).blurApplied = enabled;
                    // Blur success may apply the blur config and, when a material group id is set
                    // (not -1), push it through reflection by method name.
                    j_2.b("VBlurRelativeLayoutBase", "blurBackground-result:" + enabled);
                    if (enabled) {
                        InputChatModelCompanion layout = (InputChatModelCompanion) this.target;
                        com.torviria.core.utils.h_2.m(layout, layout.blurConfig);
                        InputChatModelCompanion layoutWithId = (InputChatModelCompanion) this.target;
                        if (layoutWithId.materialGroupId != -1) {
                            com.torviria.core.utils.h_2.n(layoutWithId);
                            Object[] args = new Object[1];
                            InputChatModelCompanion layout4 = (InputChatModelCompanion) this.target;
                            int groupId = layout4.materialGroupId;
                            Class[] types = {int.class};
                            args[0] = groupId;
                            skill.client.ReflectionUtils.invokeMethod(layout4, "setMaterialGroupID", types, args, null);
                        }
                    }
                    // A transparent background replaces the old one once blur is applied so it
                    // does not cover the blur.
                    if (enabled) {
                        ((InputChatModelCompanion) this.target).setBackground(new ColorDrawable(0));
                    }
                    InputChatModelCompanion layout = (InputChatModelCompanion) this.target;
                    layout.onBlurChanged(layout, enabled);
                    return;
                }
            default:
                {
                    app.tabs.VTabLayoutInternal layout = (app.tabs.VTabLayoutInternal) this.target;
                    // For the tab layout, a failed blur restores the theme background color unless
                    // a custom background was set.
                    layout.blurFailed = !enabled;
                    if (!enabled && !layout.customBackgroundSet) {
                        layout.setBackgroundColorResId(layout.backgroundColorResId);
                    }
                    return;
                }
        }
    }

    @Override
    public final void onStart() {
        com.torviria.core.utils.n_2.v("BaseSurfaceLightEffect",
                "alpha exit anim start; id:" + ((BaseSurfaceLightEffect) target).i);
    }

    @Override
    public final void onTaskRejected() {
    }

    @Override
    public final void onUpdate(float value) {
        if (value > 0.0F) {
            lighteffect.ScanLightEffect effect = (lighteffect.ScanLightEffect) this.target;
            // Maps progress in (0, 1] to glow in (0.5, 1]; for example 0.4 gives 0.7. Values of 0
            // or below leave the glow unchanged.
            float glow = value * 0.5F + 0.5F;
            effect.setGlowAlpha(glow);
            ((lighteffect.ScanLightEffect) this.target).setGlowProgress(glow);
        }
    }

    @Override
    public final void onEnd() {
        // Clears the running flag and resets every particle emitter field so the next run starts
        // from frame 0 with no layers.
        PanelSurfaceLightEffect effect = (PanelSurfaceLightEffect) this.target;
        effect.i0 = false;
        render.ParticleSystem particleEmitter = effect.m0;
        particleEmitter.frameIndex = 0;
        particleEmitter.startTime = 0L;
        particleEmitter.lastUpdateTime = 0L;
        particleEmitter.startPoint = null;
        particleEmitter.endPoint = null;
        particleEmitter.offsetX = 0;
        particleEmitter.offsetY = 0;
        particleEmitter.firstLayer = null;
        particleEmitter.secondLayer = null;
        particleEmitter.thirdLayer = null;
    }
}
