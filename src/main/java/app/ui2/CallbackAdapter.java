/*
 * Adapts one object to many listener and callback interfaces. Each instance pairs a kind number
 * with a target object, and every callback method casts the target to the type it expects and then
 * acts on it. Only onActivityResult, onChecked and onApplyWindowInsets switch on kind. The other
 * methods ignore kind and assume a fixed target type, so an instance must be given a target that
 * matches the interface it is registered for, or the cast throws ClassCastException. The callbacks
 * cover light-effect animation and sizing, permission and activity results, checkbox answers,
 * window insets, search connection state, model update queries and HTTP event listeners.
 */
package app.ui2;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import androidx.core.graphics.Insets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ambient.effect.RenderEffectFactory;

import app.account.AccountHelper;
import app.dialog.CheckCallback;
import app.findgoods.FindGoodsFragment;
import app.flow.GradientEffect;
import app.lighteffect.FloatUpdateListener;
import app.lighteffect.LightEffectListener;
import app.ui.AppContext;
import app.util.FeedbackUtils;
import app.util.PackageUtils;
import app.util.ScreenUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.datepicker.c_2;
import com.vivo.modelsdk.common.interfaces.OnSingleModelQueryListener;
import com.vivo.modelsdk.common.upgraderequest.model.QueryResultCode;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;
import com.vivo.systemlighteffect.globallight.GlobalLightCanvasEffect;
import com.vivo.systemlighteffect.panellight.ArcScanLightEffect;
import com.vivo.evmevik.chat.auto.AutoChatActivity;
import com.vivo.evmevik.chat.guide.WelcomeToChatActivity;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.facedetect.activity.FacePhotoActivity;
import com.vivo.evmevik.main.MainActivity;

import app.text.StringUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import main.guide.ExitAppAction;

import modeldownload.ModelDownloadManager;

import permission.PermissionFragment;

import render.BlurNode;
import render.BoundsSetter;
import render.DrawNode;
import render.RoundRectNode;
import render.ShaderFactory;

import search.GlobalSearchImpl;

import utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.EventListener;

public final class CallbackAdapter implements
        LightEffectListener, FloatUpdateListener, BoundsSetter, OnApplyWindowInsetsListener, ActivityResultCallback,
        CheckCallback, OnSingleModelQueryListener, EventListener.Factory {

    /**
     * Selects the branch in the switching methods: 12 and 16 in onActivityResult, 15 in onChecked
     * and 10 in onApplyWindowInsets. Any other value takes that method's default branch.
     */
    public final int kind;
    /**
     * The object the callbacks act on. Its runtime type must fit the branch that the kind and the
     * method choose, since every method casts it without a check.
     */
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onUpdate(float fraction) {
        // Called with each animation fraction. The shader time is set from the fraction, and
        // shiftX and shiftY each get a term scaled by the fraction minus the previously recorded
        // phase.
        final GlobalLightCanvasEffect effect = (GlobalLightCanvasEffect) target;

        // The shader time is the update fraction scaled by 6,000,000, so fraction 0.5 sets a time of
        // 3,000,000.
        RenderEffectFactory.setTime(effect.runtimeShader, 6000000.0f * fraction);

        float value0f = effect.fadeScale * 0.0f;
        effect.shiftX += (4.0f * value0f * (fraction - effect.phase) * 6000000.0f) / 1000.0f / 5.0f;
        effect.shiftY += (value0f * 3.0f * (fraction - effect.phase) * 6000000.0f) / 1000.0f / 5.0f;
        // Recording fraction as the new phase makes the next update measure its step from this one.
        effect.phase = fraction;
    }

    @Override
    public final void setBounds(int w, int h, int l, int t) {
        // Resizes the arc node to the new width and height with square corners. It then resizes
        // the arc shader and pushes the effect's colour, width, ratio and scan scale into it.
        // Nothing happens while the node is missing, and the shader values are skipped while the
        // shader is missing.
        final ArcScanLightEffect effect = (ArcScanLightEffect) target;

        com.torviria.core.utils.LogUtils.logDebug("ArcScanSurfaceLightEffect", "[setOnSizeChangedListener] w:" + w + ", h:" + h);
        RoundRectNode roundRectNode = effect.arcNode;
        if (roundRectNode != null) {
            roundRectNode.width = w;
            roundRectNode.height = h;
            roundRectNode.cornerRadiusX = 0.0f;
            roundRectNode.cornerRadiusY = 0.0f;
            GradientEffect arcLightShader = effect.arcShader;
            if (arcLightShader != null) {
                arcLightShader.applySize(w, h);

                final GradientEffect shader = effect.arcShader;
                shader.getClass();
                ShaderFactory.setColor(shader, effect.arcColor);

                final GradientEffect shader0 = effect.arcShader;
                shader0.getClass();
                ShaderFactory.setOuterRadius(shader0, effect.arcWidth);

                final GradientEffect shader1 = effect.arcShader;
                shader1.getClass();
                ShaderFactory.setInsideRadius(shader1, effect.arcRatio);

                final GradientEffect shader2 = effect.arcShader;
                shader2.getClass();
                ShaderFactory.setDisplacementSpeed(shader2, effect.scanScale);
            }
        }
    }

    @Override
    public final void onActivityResult(Object value) {
        final Object target = this.target;
        switch (kind) {
            case 12: {
                final PermissionFragment fragment = (PermissionFragment) target;

                // The result maps each requested permission name to whether it was granted; a
                // false value is unboxed, so each value must be a non-null Boolean.
                final Map result = (Map) value;

                Intrinsics.checkNotNullParameter(fragment, "this$0");

                // An empty answer (a request cancelled, or made while another is open) allows
                // nothing: what the phone still refuses is denied.
                final ArrayList deniedPermissions = result.isEmpty()
                        ? app.charrange.CollectionUtils.getDeniedPermissions(fragment.permissions) : new ArrayList();

                // Each permission whose entry is false joins the denied list.
                final Iterator iterator = result.entrySet().iterator();
                while (iterator.hasNext()) {
                    final Map.Entry entry = (Map.Entry) iterator.next();
                    if (!((Boolean) entry.getValue()).booleanValue()) {
                        deniedPermissions.add(entry.getKey());
                    }
                }

                if (deniedPermissions.isEmpty()) {
                    fragment.callback.onAllGranted();
                } else {
                    // When the only denial is the notification permission, the request counts as
                    // granted.
                    if (deniedPermissions.size() == 1 && deniedPermissions.contains("android.permission.POST_NOTIFICATIONS")) {
                        fragment.callback.onAllGranted();
                    } else {
                        fragment.callback.onDenied(deniedPermissions);
                    }
                }
                // The fragment removes itself after reporting, whatever the outcome. It is left in
                // place if it is no longer attached to an activity.
                FragmentActivity fragmentActivity = fragment.getActivity();
                FragmentManager supportFragmentManager;
                if (fragmentActivity != null && (supportFragmentManager = fragmentActivity.getSupportFragmentManager()) != null) {
                    // FragmentTransaction.commitNow runs the removal at once (it refuses a transaction
                    // added to the back stack).
                    supportFragmentManager.beginTransaction().remove(fragment).commitNow();
                }
                return;
            }
            case 16: {
                final FindGoodsFragment fragment = (FindGoodsFragment) target;

                final ActivityResult activityResult = (ActivityResult) value;

                Intrinsics.checkNotNullParameter(fragment, "this$0");

                String stringExtra;
                // Only a result code of 200 that carries a find_goods_type extra changes the
                // fragment. An empty type turns animation off and leaves typeLabel as it was; a
                // non-empty type is stored and turns animation on. A null result, any other code,
                // missing data or a missing extra leave the fragment unchanged.
                if (activityResult != null && activityResult.getResultCode() == 200) {
                    final Intent data = activityResult.getData();
                    if (data != null && (stringExtra = data.getStringExtra("find_goods_type")) != null) {
                        if (stringExtra.length() == 0) {
                            fragment.shouldAnimate = false;
                        } else {
                            fragment.typeLabel = stringExtra;
                            fragment.shouldAnimate = true;
                        }
                    }
                }
                return;
            }
            default: {
                final Function0 function0 = (Function0) target;

                final ActivityResult result = (ActivityResult) value;

                Intrinsics.checkNotNullParameter(function0, "$afterCallback");

                // The after-callback runs for every result, whatever its code or data.
                function0.invoke();
                return;
            }
        }
    }

    @Override
    public final void onChecked(boolean checked, Boolean flag) {
        final Object target = this.target;
        switch (kind) {
            case 15: {
                final FacePhotoActivity facePhotoActivity = (FacePhotoActivity) target;

                Intrinsics.checkNotNullParameter(facePhotoActivity, "this$0");
                // Checking the box closes the face-photo screen with result code 0
                // (Activity.RESULT_CANCELED). Unchecking does nothing here.
                if (checked) {
                    facePhotoActivity.setResult(0);
                    facePhotoActivity.finish();
                }
                return;
            }
            default: {
                final MainActivity mainActivity = (MainActivity) target;

                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Here the reverse holds: only an unchecked answer shows the start-recognition
                // guide.
                if (!checked) {
                    mainActivity.showStartRecognizeGuide();
                }
                return;
            }
        }
    }

    @Override
    public final EventListener create(Call call) {
        // Any state this listener keeps is therefore shared by all requests, including ones
        // running at the same time.
        final EventListener eventListener = (EventListener) target;
        // Every call gets the one listener held here.
        return eventListener;
    }

    public final void handleResult(boolean registrationSuccess) {
        final WelcomeToChatActivity activity = (WelcomeToChatActivity) this.target;

        int placeholder = WelcomeToChatActivity.placeholder;

        Intrinsics.checkNotNullParameter(activity, "this$0");

        // A successful registration closes the non-chat activities. A failed one starts the login
        // flow from this activity.
        if (registrationSuccess) {
            activity.finishNonChatActivities();
        } else {
            final AccountHelper helper = AccountHelper.getInstance();
            final AtomicInteger counter = PackageUtils.requestCounter;

            helper.getClass();
            AccountHelper.loginEvmeVik(activity);
        }
    }

    public final void onConnectionStateChanged(boolean isConnected) {
        final GlobalSearchImpl search = (GlobalSearchImpl) target;
        Intrinsics.checkNotNullParameter(search, "this$0");

        // The flag is stored before the latch is released, so a thread woken by the latch reads
        // the new state.
        search.connected = isConnected;
        com.torviria.core.utils.LogUtils.logInfo("GlobalSearchImpl", "VivoSearch.StateChanged isConnected：" + isConnected);

        if (isConnected) {
            CountDownLatch countDownLatch = search.latch;
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
            return;
        }

        // While the shared static retry count is below 3, a disconnect starts another initialize
        // and the latch stays closed for that attempt. This method never changes the count.
        if (GlobalSearchImpl.retryCount < 3) {
            com.torviria.core.utils.LogUtils.logInfo("GlobalSearchImpl", "Retry to initialize.");
            search.initialize();
            return;
        }

        // Past the retry limit the latch is still released, so a waiting thread wakes with
        // connected left false.
        com.torviria.core.utils.LogUtils.logInfo("GlobalSearchImpl", "初始化searchSDK 失败");
        CountDownLatch failureLatch = search.latch;
        if (failureLatch != null) {
            failureLatch.countDown();
        }
    }

    public final boolean handleKeyEvent(int keyCode) {
        final c_2 holder = (c_2) target;

        holder.getClass();
        VisionLog.info("AgreementDialog", "createAlertDialog.onKeyEvent.event = " + keyCode);
        // Key codes 0 and 1 count as a refusal: the exit action's onDisagree runs, the dialog is
        // dismissed if it is showing, and true marks the event handled. Any other code returns
        // false and changes nothing.
        if (keyCode == 0 || keyCode == 1) {
            final ExitAppAction exitAppAction = (ExitAppAction) holder.exitAction;
            if (exitAppAction != null) {
                exitAppAction.onDisagree();
            }
            final Dialog dialog = (Dialog) holder.dialog;
            if (dialog != null && dialog.isShowing()) {
                ((Dialog) holder.dialog).dismiss();
            }
            return true;
        }
        return false;
    }

    public final void drawLightEffects(Canvas canvas) {
        final BlurNode blurNode = (BlurNode) target;

        // The node scaled the canvas by its scale; children draw unscaled again.
        final float density = blurNode.scale;
        // For a scale of 2 the canvas is scaled by 0.5, which undoes that factor.
        canvas.scale(1 / density, 1 / density);
        final ArrayList children = blurNode.children;
        // Children draw in list order, so later ones paint over earlier ones. Each draw is wrapped
        // in a trace section named after its node.
        for (final java.util.Iterator iterator = children.iterator(); iterator.hasNext();) {
            final DrawNode next = (DrawNode) iterator.next();

            final String nodeName = next.getNodeName();
            Utils.traceBegin(nodeName);
            next.draw(canvas);
            Utils.traceEnd();
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        final WindowInsetsCompat impl = insets;

        final Object target = this.target;

        switch (kind) {
            case 10: {
                final AutoChatActivity chatActivity = (AutoChatActivity) target;

                int defaultFlag = AutoChatActivity.DEFAULT_INDEX;

                Intrinsics.checkNotNullParameter(chatActivity, "this$0");
                Intrinsics.checkNotNullParameter(v, "<anonymous parameter 0>");

                // The bottom of the insets for type mask 2 becomes the text's bottom padding, so
                // the content clears that inset.
                final Insets systemInsets = impl.getInsets(2);
                Intrinsics.checkNotNullExpressionValue(systemInsets, "getInsets(...)");
                TextView tv_content = chatActivity.tvContent;

                int newBottom = systemInsets.bottom;
                if (tv_content != null) {
                    // Side padding is 12 dp converted to pixels and rounded. At density 3, 12 * 3
                    // + 0.5 = 36.5, which truncates to 36 px.
                    tv_content.setPadding(
                            (int) (StringUtils.getDisplayMetrics(CommonApplication.Companion).density * 12.0f + 0.5f),
                            0,
                            (int) (AppContext.getApplication2().getResources().getDisplayMetrics().density * 12.0f + 0.5f),
                            newBottom
                    );
                }
                // The three margins are set to 40, 20 and 25 dp only when the screen height minus
                // the bottom inset is under 2700. For example, a height of 2800 with an inset of
                // 120 gives 2680, so the margins are set. Both paths return the insets exactly as
                // received.
                if (ScreenUtils.getScreenHeight() - newBottom < 2700) {
                    FeedbackUtils.setBottomMargin(chatActivity.largeMarginView, (int) (StringUtils.getDisplayMetrics(CommonApplication.Companion).density * 40.0f + 0.5f));
                    FeedbackUtils.setBottomMargin(chatActivity.smallMarginView, (int) (AppContext.getApplication2().getResources().getDisplayMetrics().density * 20.0f + 0.5f));
                    FeedbackUtils.setBottomMargin(chatActivity.mediumMarginView, (int) (AppContext.getApplication2().getResources().getDisplayMetrics().density * 25.0f + 0.5f));
                    return insets;
                }
                return insets;
            }
            default: {
                final Activity activity = (Activity) target;

                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(v, "v");
                // Mask 15 takes several inset types together. Only its bottom value is applied;
                // the navigation bar height is only logged.
                final Insets barInsets = impl.getInsets(15);
                Intrinsics.checkNotNullExpressionValue(barInsets, "getInsets(...)");
                final int navigationBarHeight = ScreenUtils.getNavBarHeightWithTaskBar();
                final int bottomInset = barInsets.bottom;
                VisionLog.debug("EdgeToEdgeUtils", " ScreenUtils.navigationBarHeight = " + navigationBarHeight + " insets.bottom = " + bottomInset);

                // With gesture navigation switched on in secure settings and no navigation bar
                // present, the bottom padding is cleared to 0. Otherwise it becomes the bottom
                // inset. A missing setting reads as 0, and start, top and end padding are kept
                // either way.
                if (Settings.Secure.getInt(activity.getContentResolver(), "navigation_gesture_on", 0) != 0 && !ScreenUtils.hasNavigationBar(activity)) {
                    v.setPadding(v.getPaddingStart(), v.getPaddingTop(), v.getPaddingEnd(), 0);
                    return insets;
                }
                VisionLog.debug("EdgeToEdgeUtils", "insets.top " + barInsets.top);
                v.setPadding(v.getPaddingStart(), v.getPaddingTop(), v.getPaddingEnd(), bottomInset);
                return insets;
            }
        }
    }

    @Override
    public final void onQueryResult(QueryResultCode resultCode, ModelUpdateInfo updateInfo) {
        // Logs the query outcome, writing null for absent parts. The listener then gets the update
        // info and code only when the query succeeded and an update is needed. Every other outcome
        // passes null info together with the code.
        final Function2 listener = (Function2) target;

        boolean downloading = ModelDownloadManager.isDownloading;

        Intrinsics.checkNotNullParameter(listener, "$listener");
        final StringBuilder result = new StringBuilder()
                .append("resultCode isSuccess:")
                .append(resultCode != null ? Boolean.valueOf(resultCode.isSuccess()) : null)
                .append(" needUpdate:")
                .append(updateInfo != null ? Boolean.valueOf(updateInfo.needUpdate) : null)
                .append(" newVersion:")
                .append(updateInfo != null ? updateInfo.versionName : null)
                .append(" resultCode:")
                .append(resultCode != null ? Integer.valueOf(resultCode.getCode()) : null);
        VisionLog.verbose("ModelDownloadManager", result.toString());
        if (resultCode != null && resultCode.isSuccess() && updateInfo != null && updateInfo.needUpdate) {
            listener.invoke(updateInfo, Integer.valueOf(resultCode.getCode()));
        } else {
            VisionLog.debug("ModelDownloadManager", "query version not should update");
            // A null resultCode is passed on as a null code.
            listener.invoke(null, resultCode != null ? Integer.valueOf(resultCode.getCode()) : null);
        }
    }
}
