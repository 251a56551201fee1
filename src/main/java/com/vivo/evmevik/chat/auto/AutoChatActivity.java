/*
 * Runs the spoken chat screen. onCreate binds its buttons and status views, sizes them for the
 * screen and fold state, and sends every registered click to the presenter after a 500 ms
 * debounce. That debounce shares its timestamp with the rest of the app through
 * CommonUtils.lastActionTime. The presenter calls back through the AutoChatView methods, which
 * post PreviewTask, ChatTextUpdateTask or SoundTask work to the main thread, or use runOnUiThread,
 * instead of touching views on the calling thread. The lifecycle callbacks keep inBackground
 * current, check the microphone permission and login on every resume, and stop the thinking
 * animations on stop and destroy. Leaving the chat finishes both the input and auto chat screens
 * and then reports the session duration.
 */
package com.vivo.evmevik.chat.auto;

import app.lazy.Unit;

import androidx.core.view.ViewCompat;

import threading.MainThreadPoster;

import app.util.AccessibilityUtils;
import app.util.CommonUtils;
import app.util.ScreenUtils;
import app.util.SoundTask;
import app.util.UiUtils;
import app.util.VisionLog;

import app.event.IdGenerator;

import collections.CollectionUtils;

import app.face.recognition.FaceRecognitionCallback;

import text.StringUtils;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.ChatBackHandler;
import androidx.lifecycle.Lifecycle;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.torviria.widget.button.VButton;
import com.vivo.health.widget.SmoothRoundImageView;
import com.vivo.evmevik.chat.R;
import com.vivo.evmevik.common.InputVoiceAnimView;
import com.vivo.evmevik.common.mvp.MVPActivity;

import app.account.AccountHelper;
import app.chat.AutoChatView;
import app.lorvorix.ChatStatus;
import app.chat.ChatTextUpdateTask;
import app.chat.LoginStateTask;
import app.chat.PermissionResultHandler;
import permission.PermissionChecker;
import app.camera2.PreviewTask;
import app.compat.StringLogHelper;
import app.search.view.CompatUtils;
import app.monitor.ExitChecker;
import app.ui.ActivityTracker;
import app.ui.AppContext;
import app.ui2.CallbackAdapter;
import app.compat2.DensityUtils;
import app.evmevik.EvmeVikHelper;

import app.gpt.GptKit;
import chat.ChatManager;
import chat.GptKitManager;


import java.util.Objects;

@Route(path = "/module_chat/AutoChatActivity")
public final class AutoChatActivity extends MVPActivity<AutoChatPresenter> implements AutoChatView, View.OnClickListener {

    public TextView clickTips;
    public TextView contentTips;
    /** The views the window-insets listener (CallbackAdapter kind 10) pads and lifts. */
    public TextView tvContent;
    public ViewGroup largeMarginView;
    public ViewGroup smallMarginView;
    public ViewGroup mediumMarginView;
    public TextView errorTips;
    // PreviewTask shows and hides it; no view of this screen is it (clickTips already reads "Tap to
    // interrupt"), so it stays null and those calls pass over it.
    public TextView breakHintView;
    public Button microPhoneButton;
    /**
     * Read only in onResume: when true, the user is sent to the welcome screen even if
     * AccountHelper reports a login; this class never sets it.
     */
    public boolean forceLogin;

    public VButton exitButton;
    public VButton resumeButton;

    public FrameLayout flyAnimLayout;
    public FrameLayout chatImageFrame;
    public SmoothRoundImageView imageContent;
    public FrameLayout statusLayout;

    public LottieAnimationView thinkingAnim;
    public ImageView thinkingImage;

    public InputVoiceAnimView speckAnimView;

    /**
     * Seeded in onCreate before the first updateLayout and changed only by onConfigurationChanged;
     * updateLayout uses it to choose between the scaled and the fixed folded sizes.
     */
    public boolean foldedState = false;
    /**
     * Cancelled in both onStop and onDestroy; this class never assigns it, so the cancel runs only
     * if other code has stored a set here.
     */
    public AnimatorSet animatorSet;
    /**
     * True from onPause until the next onResume; playThinkingSounds checks it so no thinking sound
     * starts while the screen is not in the foreground.
     */
    public boolean inBackground = false;
    public VButton switchTextButton;
    public VButton takePhotoButton;
    public FrameLayout clickOperationLayout;
    public final float normalScale = 1f;
    public final float smallScale = 0.2f;
    public final float largeScale = 1f;
    /**
     * The account listener; onCreate removes it before adding it so the same instance is not
     * registered twice, and both exitChatAndActivities and onDestroy remove it again.
     */
    public final LoginStateTask loginStateTask = new LoginStateTask(0, this);
    /**
     * Added to the back-press dispatcher in onCreate, so back presses reach it instead of the
     * default finish.
     */
    public final ChatBackHandler backPressCallback = new ChatBackHandler(this, 1);
    /**
     * Used twice: when the launcher is registered in onCreate and when permissions are requested
     * in onResume, so both paths report to the same handler.
     */
    public final PermissionResultHandler permissionCallback = new PermissionResultHandler(0, this);
    /**
     * Assigned early in onCreate, which always runs before the onResume that passes it to
     * PermissionChecker.requestPermissions.
     */
    public ActivityResultLauncher<String[]> permissionLauncher;
    public static final int DEFAULT_INDEX = 0;
    public InputVoiceAnimView recordAnimView;

    public VButton pauseButton;

    @Override
    public final void changeCurrentView(final ChatStatus chatStatus) {
        VisionLog.debug("AutoChatActivity", "changeCurrentView" + chatStatus);
        MainThreadPoster.post(new PreviewTask(chatStatus, 2, this));
    }

    /**
     * Order matters: the cached bitmap and chat are released and the account listener removed
     * first, then every tracked input or auto chat activity is finished, and only after that is
     * exitChat called and the duration reported.
     */
    public final void exitChatAndActivities() {
        FaceRecognitionCallback.cachedBitmap = null;
        getMPresenter().releaseChatAndSpeaking();
        AccountHelper.getInstance().unregisterAccountListener(loginStateTask);
        // Activities are matched by trimmed class-name strings, so any tracked instance of either
        // screen is finished, including this one.
        String inputActName = StringUtils.trim("com.vivo.evmevik.chat.input.InputChatActivity").toString();
        String autoActName = StringUtils.trim("com.vivo.evmevik.chat.auto.AutoChatActivity").toString();
        VisionLog.debug("AutoChatActivity", "inputActName:" + inputActName + " autoActName:" + autoActName);
        for (Activity activity : ActivityTracker.activities) {
            String actName = StringUtils.trim(activity.getClass().getName()).toString();
            boolean isInputAct = Objects.equals(actName, inputActName);
            boolean isAutoAct = Objects.equals(actName, autoActName);
            boolean shouldFinish = isInputAct || isAutoAct;
            StringBuilder sb = new StringBuilder("itrActName:");
            sb.append(actName);
            sb.append(" isInputAct:");
            sb.append(isInputAct);
            sb.append(" isAutoAct:");
            // The helper appends isAutoAct to the built message and logs it verbosely under this
            // screen's tag.
            StringLogHelper.logBoolMessageVerbose(sb, isAutoAct, "AutoChatActivity");
            if (shouldFinish) {
                activity.finish();
            }
        }
        // exitChat runs after the screens are finished. The duration is then read from the chat
        // manager's release and init times, so it reflects the times held at that point. For
        // example, a start of 1000 and an end of 61000 reports 60000.
        getMPresenter().exitChat();
        ChatManager chatManger = getMPresenter().getChatManger();
        IdGenerator.reportPath(chatManger.getReleaseTime() - chatManger.getInitTime(), "1", GptKit.sessionId);
    }

    /**
     * Registers the presenter with this lifecycle and passes whether the "from" extra equals the
     * input chat route. When the given intent is null, the activity's own getIntent() is used
     * instead. Because onCreate and onNewIntent both call it, registerLifecycle runs once for each
     * delivered intent.
     */
    public final void handleIntent(Intent intent) {
        Unit unit;
        if (intent != null) {
            // A missing "from" extra gives null, and Objects.equals then yields false, so the chat
            // is registered as not coming from the input screen.
            boolean fromInputChat = Objects.equals(intent.getStringExtra("from"), "/module_chat/InputChatActivity");
            AutoChatPresenter mPresenter = getMPresenter();
            Lifecycle lifecycle = getLifecycle();
            mPresenter.registerLifecycle(lifecycle, fromInputChat);
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        if (unit == null) {
            boolean fromInputChat = Objects.equals(getIntent().getStringExtra("from"), "/module_chat/InputChatActivity");
            AutoChatPresenter mPresenter2 = getMPresenter();
            Lifecycle lifecycle2 = getLifecycle();
            mPresenter2.registerLifecycle(lifecycle2, fromInputChat);
        }
    }

    @Override
    public final void updateChatText(final String path) {
        // The path string is forwarded unchanged; ChatTextUpdateTask kind 0 does the view work on
        // the main thread.
        MainThreadPoster.post(new ChatTextUpdateTask(this, path, 0));
    }

    /** Stops the thinking sound and lets its player go: the answer will not come (interrupted, chat left). */
    public final void stopThinkSounds() {
        VisionLog.soundManagerLog("stopThinkSounds");
        MainThreadPoster.execute(new SoundTask(2));
    }

    /**
     * Unlike stopThinkSounds, this uses SoundTask kind 0 and only logs the call.
     */
    public final void pauseThinkingSounds() {
        VisionLog.debug("AutoChatActivity", "pauseThinkingSounds: ");
        VisionLog.soundManagerLog("pauseThinkingSounds");
        MainThreadPoster.execute(new SoundTask(0));
    }

    @Override
    public final void playThinkingSounds() {
        if (this.inBackground) {
            VisionLog.verboseIfEnabled("AutoChatActivity", "activity not in foreground");
        } else if (getMPresenter().isException()) {
            VisionLog.verboseIfEnabled("AutoChatActivity", "current state is exception");
        } else {
            // The Throwable is never thrown; it only carries the current stack into the error log,
            // and that log line is written only when VisionLog.logEnabled is set.
            Throwable throwable = new Throwable();
            if (VisionLog.logEnabled) {
                VisionLog.error("SoundManager", "playThinkingSounds: ", throwable);
            }
            MainThreadPoster.execute(new SoundTask(1));
        }
    }

    @Override
    public final void setTipText(final String text) {
        runOnUiThread(() -> {
            TextView tips = this.errorTips;
            if (tips != null) {
                tips.setText(text);
                tips.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
        });
    }

    public final void updateChatInfo(final String info) {
        // Same task type as updateChatText, but kind 1, so the info string takes a different path
        // inside ChatTextUpdateTask.
        MainThreadPoster.post(new ChatTextUpdateTask(this, info, 1));
    }

    /**
     * Reads each view's layout params, skipping any view that is null or whose params are not the
     * expected type. It then resizes the image frame, the image and the button margins for either
     * the folded or the unfolded case, sets fixed sizes for the status and speaking views, and
     * finally picks the tip text size by font level. Every changed params object is set back on
     * its view so the new values take effect. It runs in onCreate and again when the fold state
     * changes.
     */
    public final void updateLayout() {
        ViewGroup.LayoutParams layoutParams;
        ViewGroup.LayoutParams layoutParams2;
        ViewGroup.LayoutParams layoutParams3;
        ViewGroup.LayoutParams layoutParams4;
        ViewGroup.LayoutParams layoutParams5;
        ViewGroup.LayoutParams layoutParams6;
        ViewGroup.LayoutParams layoutParams7;
        ViewGroup.LayoutParams layoutParams8;
        ViewGroup.LayoutParams layoutParams9;
        ViewGroup.LayoutParams layoutParams10;
        MarginLayoutParams marginLayoutParams;
        float normalizedScreenHeight = ScreenUtils.getNormalizedScreenHeight();
        View view = this.chatImageFrame;
        MarginLayoutParams layoutParams12 = null;
        if (view != null) {
            layoutParams = view.getLayoutParams();
        } else {
            layoutParams = null;
        }
        if (layoutParams instanceof MarginLayoutParams) {
            marginLayoutParams = (MarginLayoutParams) layoutParams;
        } else {
            marginLayoutParams = null;
        }
        View view2 = this.imageContent;
        if (view2 != null) {
            layoutParams2 = view2.getLayoutParams();
        } else {
            layoutParams2 = null;
        }
        View view3 = this.clickOperationLayout;
        if (view3 != null) {
            layoutParams3 = view3.getLayoutParams();
        } else {
            layoutParams3 = null;
        }
        MarginLayoutParams marginLayoutParams2;
        if (layoutParams3 instanceof MarginLayoutParams) {
            marginLayoutParams2 = (MarginLayoutParams) layoutParams3;
        } else {
            marginLayoutParams2 = null;
        }
        View view4 = this.exitButton;
        if (view4 != null) {
            layoutParams4 = view4.getLayoutParams();
        } else {
            layoutParams4 = null;
        }
        // The exit button's params are read only so they can be set back on the button later; no
        // size or margin of them is changed.
        MarginLayoutParams marginLayoutParams3 = (MarginLayoutParams) (layoutParams4 instanceof MarginLayoutParams ? layoutParams4 : null);
        View view5 = this.resumeButton;
        if (view5 != null) {
            layoutParams5 = view5.getLayoutParams();
        } else {
            layoutParams5 = null;
        }
        // From here on, marginLayoutParams2 holds the resume button's params, and those receive
        // the start margin in both branches below.
        if (layoutParams5 instanceof MarginLayoutParams) {
            marginLayoutParams2 = (MarginLayoutParams) layoutParams5;
        } else {
            marginLayoutParams2 = null;
        }

        View view6 = this.pauseButton;
        if (view6 != null) {
            layoutParams6 = view6.getLayoutParams();
        } else {
            layoutParams6 = null;
        }
        MarginLayoutParams marginLayoutParams4;
        if (layoutParams6 instanceof MarginLayoutParams) {
            marginLayoutParams4 = (MarginLayoutParams) layoutParams6;
        } else {
            marginLayoutParams4 = null;
        }
        View view7 = this.takePhotoButton;
        if (view7 != null) {
            layoutParams7 = view7.getLayoutParams();
        } else {
            layoutParams7 = null;
        }
        MarginLayoutParams marginLayoutParams5;
        if (layoutParams7 instanceof MarginLayoutParams) {
            marginLayoutParams5 = (MarginLayoutParams) layoutParams7;
        } else {
            marginLayoutParams5 = null;
        }
        View view8 = this.statusLayout;
        if (view8 != null) {
            layoutParams8 = view8.getLayoutParams();
        } else {
            layoutParams8 = null;
        }
        MarginLayoutParams marginLayoutParams6;
        if (layoutParams8 instanceof MarginLayoutParams) {
            marginLayoutParams6 = (MarginLayoutParams) layoutParams8;
        } else {
            marginLayoutParams6 = null;
        }
        View view9 = this.speckAnimView;
        if (view9 != null) {
            layoutParams9 = view9.getLayoutParams();
        } else {
            layoutParams9 = null;
        }
        android.widget.FrameLayout.LayoutParams layoutParams13;
        // Only FrameLayout params are used for the speaking animation; any other params type
        // leaves layoutParams13 null, and its three size and margin steps are skipped.
        if (layoutParams9 instanceof android.widget.FrameLayout.LayoutParams) {
            layoutParams13 = (android.widget.FrameLayout.LayoutParams) layoutParams9;
        } else {
            layoutParams13 = null;
        }
        View view10 = this.contentTips;
        if (view10 != null) {
            layoutParams10 = view10.getLayoutParams();
        } else {
            layoutParams10 = null;
        }
        if (layoutParams10 instanceof MarginLayoutParams) {
            layoutParams12 = (MarginLayoutParams) layoutParams10;
        }
        // The scaled branch runs on non-foldable products, and on foldables that are not folded.
        // Sizes are multiplied by the normalized screen height and truncated by the int cast. For
        // example, if scaleDensityPx(248) returns 744 and the factor is 0.9, the frame width is
        // (int) 669.6 = 669.
        if (!UiUtils.isFoldableProduct() || !this.foldedState) {
            if (marginLayoutParams != null) {
                marginLayoutParams.width = (int) (UiUtils.scaleDensityPx(248.0f) * normalizedScreenHeight);
            }
            if (marginLayoutParams != null) {
                marginLayoutParams.height = (int) (UiUtils.scaleDensityPx(316.0f) * normalizedScreenHeight);
            }
            if (layoutParams2 != null) {
                layoutParams2.width = (int) (UiUtils.scaleDensityPx(232.0f) * normalizedScreenHeight);
            }
            if (layoutParams2 != null) {
                layoutParams2.height = (int) (UiUtils.scaleDensityPx(300.0f) * normalizedScreenHeight);
            }
            // One start or end margin is shared by the resume, pause and photo buttons, so these
            // three stay aligned in the scaled layout.
            int scaleDensityPx = (int) (normalizedScreenHeight * UiUtils.scaleDensityPx(40.0f));
            if (marginLayoutParams2 != null) {
                marginLayoutParams2.setMarginStart(scaleDensityPx);
            }
            if (marginLayoutParams4 != null) {
                marginLayoutParams4.setMarginStart(scaleDensityPx);
            }
            if (marginLayoutParams5 != null) {
                marginLayoutParams5.setMarginEnd(scaleDensityPx);
            }
        } else {
            // The folded branch uses fixed values that are not multiplied by the screen height,
            // with the image 14 units narrower and 14 shorter than its frame, the same gap as in
            // the scaled branch.
            if (marginLayoutParams != null) {
                marginLayoutParams.width = UiUtils.scaleDensityPx(223.0f);
            }
            if (marginLayoutParams != null) {
                marginLayoutParams.height = UiUtils.scaleDensityPx(284.0f);
            }
            if (layoutParams2 != null) {
                layoutParams2.width = UiUtils.scaleDensityPx(209.0f);
            }
            if (layoutParams2 != null) {
                layoutParams2.height = UiUtils.scaleDensityPx(270.0f);
            }
            boolean isSupportVirtualKey = ScreenUtils.isSupportVirtualKey(this);
            // In the folded layout, the 179 margin pushes the three side buttons much further in
            // than the scaled 40.
            int scaleDensityPx2 = UiUtils.scaleDensityPx(179.0f);
            if (marginLayoutParams2 != null) {
                marginLayoutParams2.setMarginStart(scaleDensityPx2);
            }
            if (marginLayoutParams4 != null) {
                marginLayoutParams4.setMarginStart(scaleDensityPx2);
            }
            if (marginLayoutParams5 != null) {
                marginLayoutParams5.setMarginEnd(scaleDensityPx2);
            }
        }
        // The status layout's size and start margin are the same in both branches, so the fold
        // state never changes them.
        if (marginLayoutParams6 != null) {
            marginLayoutParams6.width = UiUtils.scaleDensityPx(95.0f);
        }
        if (marginLayoutParams6 != null) {
            marginLayoutParams6.height = UiUtils.scaleDensityPx(86.0f);
        }
        if (marginLayoutParams6 != null) {
            marginLayoutParams6.setMarginStart(UiUtils.scaleDensityPx(32.0f));
        }
        if (layoutParams13 != null) {
            layoutParams13.width = UiUtils.scaleDensityPx(34.0f);
        }
        if (layoutParams13 != null) {
            layoutParams13.height = UiUtils.scaleDensityPx(30.0f);
        }
        if (layoutParams13 != null) {
            layoutParams13.setMarginStart(UiUtils.scaleDensityPx(38.0f));
        }
        // The changed params objects are set back here, after all the edits; setLayoutParams makes
        // the views lay out again with the new values.
        View view11 = this.chatImageFrame;
        if (view11 != null) {
            view11.setLayoutParams(marginLayoutParams);
        }
        View view12 = this.imageContent;
        if (view12 != null) {
            view12.setLayoutParams(layoutParams2);
        }
        View view13 = this.exitButton;
        if (view13 != null) {
            view13.setLayoutParams(marginLayoutParams3);
        }
        View view14 = this.resumeButton;
        if (view14 != null) {
            view14.setLayoutParams(marginLayoutParams2);
        }

        View view15 = this.pauseButton;
        if (view15 != null) {
            view15.setLayoutParams(marginLayoutParams4);
        }

        View view16 = this.takePhotoButton;
        if (view16 != null) {
            view16.setLayoutParams(marginLayoutParams5);
        }
        View view17 = this.statusLayout;
        if (view17 != null) {
            view17.setLayoutParams(marginLayoutParams6);
        }
        View view18 = this.speckAnimView;
        if (view18 != null) {
            view18.setLayoutParams(layoutParams13);
        }
        // The text size is set in SP and chosen from the font level and the virtual-key check.
        // With virtual keys, a level of 6 or more gives 10 sp, no bottom margin and one line.
        // Without them, only level 7 or more shrinks the text to 12 sp, and a 12 margin with two
        // lines is used. For example, level 6 gives 10 sp with virtual keys but 14 sp without.
        int curFontLevel = UiUtils.getCurFontLevel(this);
        if (ScreenUtils.isSupportVirtualKey(this)) {
            if (curFontLevel >= 6) {
                TextView textView = this.contentTips;
                if (textView != null) {
                    // Scaled pixels, so the chosen size still follows the user's font scale.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                }
                if (layoutParams12 != null) {
                    layoutParams12.bottomMargin = UiUtils.scaleDensityPx(0.0f);
                }
            } else {
                TextView textView2 = this.contentTips;
                if (textView2 != null) {
                    textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                }
                if (layoutParams12 != null) {
                    layoutParams12.bottomMargin = UiUtils.scaleDensityPx(2.0f);
                }
            }
            TextView textView3 = this.contentTips;
            if (textView3 != null) {
                textView3.setMaxLines(1);
            }
        } else {
            if (curFontLevel >= 7) {
                TextView textView4 = this.contentTips;
                if (textView4 != null) {
                    textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                }
            } else {
                TextView textView5 = this.contentTips;
                if (textView5 != null) {
                    textView5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                }
            }
            if (layoutParams12 != null) {
                layoutParams12.bottomMargin = UiUtils.scaleDensityPx(12.0f);
            }
            TextView textView6 = this.contentTips;
            if (textView6 != null) {
                textView6.setMaxLines(2);
            }
        }
        // The bottom margin set above takes effect only when these params are applied to the tips
        // view.
        View view19 = this.contentTips;
        if (view19 != null) {
            view19.setLayoutParams((android.view.ViewGroup.LayoutParams) layoutParams12);
        }

    }

    @Override
    public void onClick(View view) {
        // Ignore clicks that follow the previous one within 500 ms
        if (Math.abs(System.currentTimeMillis() -
                CommonUtils.lastActionTime) < 500) {
            VisionLog.debug("AutoChatActivity", "onClick to fast");
            return;
        }

        // The timestamp is only updated for accepted clicks. Taps at 0, 200, 400 and 600 therefore
        // let the first and the last through, while a steady stream of taps 200 ms apart never
        // locks out every one of them.
        CommonUtils.lastActionTime = System.currentTimeMillis();

        // A null view gives a null id, which skips every branch, so nothing happens.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId == null || viewId.intValue() != R.id.btnSwitchText) {
            if (viewId == null || viewId.intValue() != R.id.btnChatExit) {
                if (viewId == null || viewId.intValue() != R.id.btnChatPause) {
                    if (viewId == null || viewId.intValue() != R.id.btnChatResume) {
                        if (viewId == null || viewId.intValue() != R.id.btnChatTakePhoto) {
                            // The tap area and the microphone button lead to the same presenter
                            // call, onClickMicroPhone.
                            if (viewId == null || viewId.intValue() != R.id.llClickOperation) {
                                if (viewId != null && viewId.intValue() == R.id.btnMicroPhone) {
                                    getMPresenter().onClickMicroPhone();
                                }
                            } else {
                                getMPresenter().onClickMicroPhone();
                            }
                        } else {
                            // The retake is reported as the "re_photo" dialogue event.
                            getMPresenter().gotoRetake();
                            IdGenerator.reportDialogue("1", "re_photo");
                        }
                    } else {
                        // After resuming, a spoken announcement is made so screen-reader users
                        // hear the state change; it is skipped if the resume button is missing.
                        getMPresenter().clickResume();
                        View view2 = this.resumeButton;
                        if (view2 != null) {
                            view2.announceForAccessibility(AppContext.get().getResources().getString(com.vivo.evmevik.common.R.string.cm_desc_resumed));
                        }
                        IdGenerator.reportDialogue("1", "re_start_suspend");
                    }
                } else {
                    getMPresenter().clickPause();
                    View view3 = this.resumeButton;
                    if (view3 != null) {
                        view3.announceForAccessibility(AppContext.get().getResources().getString(com.vivo.evmevik.common.R.string.cm_desc_paused));
                    }
                    IdGenerator.reportDialogue("1", "dialogue_suspend");
                }

            } else {
                exitChatAndActivities();
            }
        } else {
            // Switching to text input reports the path time as now minus the chat's init time with
            // code "2". Exiting instead uses the release time with code "1". Before that report,
            // the business listener is unregistered.
            getMPresenter().gotoInput();
            getMPresenter().unRegisterBusinessListener();
            ChatManager chatManger = getMPresenter().getChatManger();
            IdGenerator.reportPath(System.currentTimeMillis() - chatManger.getInitTime(), "2", GptKit.sessionId);
            IdGenerator.reportDialogue("1", "dialogue_page");
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isFoldedState = ScreenUtils.isFoldedState();
        if (UiUtils.isFoldableProduct() && isFoldedState != this.foldedState) {
            this.foldedState = isFoldedState;
            updateLayout();
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        VisionLog.debug("AutoChatActivity", "onCreate()");
        // Keeps the screen on. It is set before super.onCreate so the screen cannot time out
        // while a spoken chat runs, and it is cleared in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(bundle);
        // The permission launcher is registered before the content view is set, during creation,
        // which is when activity result registration has to happen.
        permissionLauncher = PermissionChecker.registerActivityPermissionResult(this, permissionCallback);
        setContentView(R.layout.chat_activity_auto_chat);
        // Runs only on API 29 and above, because the navigation-bar contrast setting exists only
        // from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            CompatUtils.disableNavBarContrast(getWindow());
            Window window = getWindow();
            UiUtils.setHomeIndicatorState(window, 1);
        }
        ExitChecker.cancelTimer();
        handleIntent(getIntent());
        DensityUtils.setWindowFitsSystemWindows(getWindow(), false);
        getOnBackPressedDispatcher().addCallback(backPressCallback);
        // Removing the listener first keeps the same LoginStateTask from being registered twice if
        // this path runs again.
        AccountHelper.getInstance().unregisterAccountListener(loginStateTask);
        AccountHelper.getInstance().registerAccountListener(loginStateTask);

        this.exitButton = (VButton) findViewById(R.id.btnChatExit);
        this.pauseButton = (VButton) findViewById(R.id.btnChatPause);
        this.resumeButton = (VButton) findViewById(R.id.btnChatResume);
        this.takePhotoButton = (VButton) findViewById(R.id.btnChatTakePhoto);
        this.microPhoneButton = (Button) findViewById(R.id.btnMicroPhone);
        this.switchTextButton = (VButton) findViewById(R.id.btnSwitchText);
        this.flyAnimLayout = (FrameLayout) findViewById(R.id.flyAnim);
        this.chatImageFrame = (FrameLayout) findViewById(R.id.ivChatImage);
        this.thinkingImage = (ImageView) findViewById(R.id.ivChatThinking);
        this.imageContent = (SmoothRoundImageView) findViewById(R.id.ivImageContent);
        this.statusLayout = (FrameLayout) findViewById(R.id.llChatStatus);
        this.clickOperationLayout = (FrameLayout) findViewById(R.id.llClickOperation);
        this.thinkingAnim = (LottieAnimationView) findViewById(R.id.lottieChatThinking);
        this.recordAnimView = (InputVoiceAnimView) findViewById(R.id.recordAnimView);
        this.speckAnimView = (InputVoiceAnimView) findViewById(R.id.speckAnimView);
        this.clickTips = (TextView) findViewById(R.id.tvClickTips);
        this.contentTips = (TextView) findViewById(R.id.tvContentTips);
        this.errorTips = (TextView) findViewById(R.id.tvErrorTips);
        // These fields are not separate views: they point to the tips view and the three layouts
        // bound just above, so the insets listener acts on those same views.
        this.tvContent = this.contentTips;
        this.largeMarginView = this.clickOperationLayout;
        this.smallMarginView = this.chatImageFrame;
        this.mediumMarginView = this.statusLayout;
        // The fold state is read before updateLayout below, so the first layout already uses the
        // folded or unfolded sizes.
        this.foldedState = ScreenUtils.isFoldedState();

        // Every listener setup is null-guarded, so a layout without one of these views still
        // opens.
        VButton vButton = this.switchTextButton;
        if (vButton != null) {
            vButton.setOnClickListener(this);
        }
        VButton vButton2 = this.exitButton;
        if (vButton2 != null) {
            vButton2.setOnClickListener(this);
        }

        VButton pauseButtonVar = this.pauseButton;
        if (pauseButtonVar != null) {
            pauseButtonVar.setOnClickListener(this);
        }

        VButton vButton3 = this.resumeButton;
        if (vButton3 != null) {
            vButton3.setOnClickListener(this);
        }
        VButton vButton4 = this.takePhotoButton;
        if (vButton4 != null) {
            vButton4.setOnClickListener(this);
        }
        FrameLayout frameLayout = this.clickOperationLayout;
        if (frameLayout != null) {
            frameLayout.setOnClickListener(this);
        }

        Button button = this.microPhoneButton;
        if (button != null) {
            button.setOnClickListener(this);
        }

        // Views are sized only after all of them are bound, because updateLayout skips any field
        // that is still null.
        updateLayout();

        EvmeVikHelper.setNightMode(0, this.statusLayout);
        EvmeVikHelper.setNightMode(0, this.chatImageFrame);
        EvmeVikHelper.setNightMode(0, this.exitButton);

        // The five VButtons are given Button's class name for accessibility; the microphone view
        // is already a Button and is not included.
        AccessibilityUtils.setAccessibilityLabel(this.switchTextButton, Button.class.getName());
        AccessibilityUtils.setAccessibilityLabel(this.exitButton, Button.class.getName());
        AccessibilityUtils.setAccessibilityLabel(this.pauseButton, Button.class.getName());
        AccessibilityUtils.setAccessibilityLabel(this.resumeButton, Button.class.getName());
        AccessibilityUtils.setAccessibilityLabel(this.takePhotoButton, Button.class.getName());

        // Other brands on API 30+ get a window insets listener on the decor view
        if (!(Objects.equals(Build.BRAND, "vivo") || Objects.equals(Build.BRAND, "iQOO")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            View decorView = getWindow().getDecorView();
            // The listener is attached after the fields it uses are bound, so the first insets
            // pass finds tvContent and the margin views set.
            CallbackAdapter callbackAdapter = new CallbackAdapter(10, this);

            ViewCompat.setOnApplyWindowInsetsListener(decorView, callbackAdapter);

        }
    }

    @Override
    public final void onDestroy() {
        // Clears the keep-screen-on flag added in onCreate, then unregisters the presenter from
        // this lifecycle.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        AutoChatPresenter mPresenter = getMPresenter();
        Lifecycle lifecycle = getLifecycle();
        mPresenter.unregisterLifecycle(lifecycle);
        // Repeats the animation cleanup done in onStop, and finally removes the account listener.
        View view = this.thinkingAnim;
        if (view != null) {
            view.clearAnimation();
        }
        ImageView imageView = this.thinkingImage;
        if (imageView != null) {
            ViewPropertyAnimator animate = imageView.animate();
            if (animate != null) {
                animate.cancel();
            }
        }
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        AccountHelper.getInstance().unregisterAccountListener(loginStateTask);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Handles a new intent delivered to the running screen, and registers the lifecycle again
        // using that new intent.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onPause() {
        // Set before super.onPause, so a sound request that arrives while the screen is pausing is
        // already skipped.
        this.inBackground = true;
        super.onPause();
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        VisionLog.debug("AutoChatActivity", "onRestoreInstanceState() called with: savedInstanceState = " + bundle);
        super.onRestoreInstanceState(bundle);
        if (bundle != null) {
            getMPresenter().restoreBackup(bundle);
        }
    }

    @Override
    public final void onResume() {
        this.inBackground = false;
        super.onResume();
        PermissionChecker.requestPermissions(CollectionUtils.asList("android.permission.RECORD_AUDIO"), this, permissionLauncher, permissionCallback, null);
        boolean isLoggedIn = AccountHelper.getInstance().isLoggedIn();
        if (!isLoggedIn || this.forceLogin) {
            // Send the user back to the welcome screen to log in again
            getMPresenter().releaseChatAndSpeaking();
            VisionLog.debug("AutoChatActivity", "should login again, " + isLoggedIn + " " + this.forceLogin);
            // Only the welcome route is opened; this activity is not finished here.
            ARouter.getInstance().build("/module_chat/WelcomeToChatActivity").navigation();
        } else {
            GptKitManager chatManger = getMPresenter().getChatManger();
            ((ChatManager) chatManger).setDialogueType("1");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        VisionLog.debug("AutoChatActivity", "onSaveInstanceState");
        getMPresenter().backup(bundle);
    }

    @Override
    public final void onStop() {
        super.onStop();
        View view = this.thinkingAnim;
        if (view != null) {
            view.clearAnimation();
        }
        ImageView imageView = this.thinkingImage;
        if (imageView != null) {
            ViewPropertyAnimator animate = imageView.animate();
            if (animate != null) {
                animate.cancel();
            }
        }
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
