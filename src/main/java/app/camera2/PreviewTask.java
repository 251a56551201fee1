/*
 * Packages one deferred piece of camera, chat or image work as an object that can be called as a
 * Kotlin Function0 or posted as a Runnable, and both paths end in updateViews. The integer kind
 * chooses the branch, and target and payload hold the two objects that branch casts and acts on,
 * so a caller must pair each kind with the types its branch expects or the cast throws
 * ClassCastException. The branches observe orientation, restart a camera repeating request, lay
 * out the auto chat screen for a ChatStatus, load images with Glide, fill an input field, save or
 * send chat messages, and detach a selection view. All three fields are final and set once in a
 * constructor, so one instance repeats the same work each time it runs.
 */
package app.camera2;


import app.util.AccessibilityUtils;
import app.util.FeedbackUtils;
import app.util.VisionLog;


import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;


import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.vivo.health.widget.SmoothRoundImageView;
import com.vivo.evmevik.chat.auto.AutoChatActivity;
import com.vivo.evmevik.chat.input.InputChatActivity;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.common.bean.ChatMessage;
import com.vivo.evmevik.common.widget.SelectTextview;



import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;


import app.ui.AppContext;
import app.lazy.SynchronizedLazy;
import app.lazy.Unit;
import chat.ChatManager;
import chat.ChatDispatchHandler;
import chat.ChatMessageDispatcher;
import chat.MessageRepository;
import app.chat.AnimatorEndListener;
import app.chat.AutoChatAnimListener;
import app.lorvorix.ChatStatus;
import kotlin.jvm.internal.Intrinsics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import app.detect.DocAndCardFragment;
import facedetect.FaceDetectFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.ocr.flow.OcrResultDialog;
import app.camera.OrientationLiveData;
import app.compat2.AgentUtils;
import app.compat2.DensityUtils;
import threading.MainThreadPoster;

/**
 * Deferred task whose work is selected by {@code kind}; {@code target} and
 * {@code payload} carry the objects that work operates on.
 */
public final class PreviewTask extends Lambda implements Function0, Runnable {

    /**
     * Selects the branch in updateViews: values 0 to 8 have their own case, and any other value, 9
     * included, falls to the default case, which expects a SelectTextview and an OcrResultDialog.
     */
    public final int kind;
    /**
     * First object the chosen branch casts and uses; its type depends on kind, for example a
     * CaptureRequest for kind 1, an AutoChatActivity for kind 3 or a ChatManager for kinds 7 and
     * 8.
     */
    public final Object target;
    /**
     * Second object for the branch: the CameraController for kinds 0 and 1, a String for kind 4, a
     * File for kinds 5 and 6, and a Bundle, which may be null, for kind 7.
     */
    public final Object payload;




    /**
     * General constructor: the caller chooses kind and must supply target and payload of the types
     * that kind's branch casts to. super(0) gives the Lambda an arity of zero, matching the
     * no-argument invoke of Function0.
     */
    public PreviewTask(Object target, int kind, Object payload) {
        super(0);
        this.kind = kind;

        this.target = target;

        this.payload = payload;
    }

    // Restarts the preview of the given camera with the given request.
    public PreviewTask(CameraController controller, CaptureRequest request) {
        super(0);
        this.kind = 1;

        // The controller goes into payload and the request into target, the reverse of the
        // parameter order, because the kind 1 branch casts target to CaptureRequest and payload to
        // CameraController.
        this.payload = controller;

        this.target = request;
    }




    /**
     * Performs the work for kind on the calling thread and returns nothing. Every branch casts
     * target and payload before using them, so a mismatched pair throws ClassCastException, and a
     * null object throws NullPointerException wherever no null check is shown. The branches touch
     * views, so the call belongs on the main thread, which is where run executes when the task is
     * posted.
     */
    public final void updateViews() {
        // Shared by the three Glide loads in kinds 3, 5 and 6: NONE keeps the images out of the
        // disk cache, while each load also passes skipMemoryCache(false), so the in-memory cache
        // is still used.
        DiskCacheStrategy cacheStrategy = DiskCacheStrategy.NONE;
        int currentKind = kind;

        // The final fields are copied to locals once; the default branch reads the fields
        // directly, which yields the same values.
        Object currentPayload = payload;
        Object currentTarget = target;



        // Every case ends with break, so exactly one branch runs per call.
        switch (currentKind){
            case 0:{

                // Kind 0: target is the orientation LiveData and payload the controller. The
                // controller's fragment is the lifecycle owner, so LiveData delivers changes only
                // while that fragment is at least started and removes the observer when the
                // fragment is destroyed.
                LiveData liveData = (OrientationLiveData)currentTarget;
                LifecycleOwner host = ((CameraController) currentPayload).fragment;
                SessionObserver observer = SessionObserver.INSTANCE;


                // A new ObserverWrapper is built on each run, so running one kind 0 task twice
                // registers two observers on the same LiveData.
                liveData.observe(host, new ObserverWrapper(observer, 0));

                break;
            }
            case 1:{

                // preparePreview runs before the session is read, so any captureSession it assigns
                // is the one used. If it throws, the repeating request is not set and the
                // exception is only logged.
                try {
                    ((CameraController) currentPayload).preparePreview();
                    CameraCaptureSession cameraCaptureSession = ((CameraController) currentPayload).captureSession;
                    // A null session means no repeating request is sent, and nothing is logged for
                    // that case.
                    if (cameraCaptureSession != null) {
                        // setRepeatingRequest replaces any repeating request already on the
                        // session; capture results go to the controller's captureCallback on its
                        // cameraHandler.
                        cameraCaptureSession.setRepeatingRequest((CaptureRequest) currentTarget, ((CameraController) currentPayload).captureCallback, ((CameraController) currentPayload).cameraHandler);
                    }

                } catch (Exception e) {
                    // Catches every Exception thrown in the block, the casts included, so kind 1
                    // never throws out of updateViews.
                    VisionLog.errorWithThrowable("CameraOperator", "setPreviewSurface: error", e);
                }

                break;


            }
            case 2:{

                // Kind 2: target is a ChatStatus and payload the AutoChatActivity whose views are
                // set. The branch keys on the enum's ordinal, so reordering the ChatStatus
                // constants changes which layout each status gets; ordinals above 6 leave the
                // screen unchanged.
                ChatStatus chatStatus_ = (ChatStatus) currentTarget;
                switch (chatStatus_.ordinal()) {
                    // Ordinal 0 hides every listed control except clickTips, which shows the
                    // connecting text. In this ordinal and in ordinal 6, speckAnimView is the only
                    // view passed true as the third argument. The clickable flag of the click
                    // layout is left as the previous state set it, but TextView's class name is
                    // passed for it.
                    case 0:{
                        AutoChatActivity autoChatActivity = (AutoChatActivity) currentPayload;




                        FeedbackUtils.setViewVisible(autoChatActivity.statusLayout, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity.breakHintView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity.speckAnimView, false, true);
                        FeedbackUtils.setViewVisible(autoChatActivity.recordAnimView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity.errorTips, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity.clickTips, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity.pauseButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity.resumeButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity.takePhotoButton, false, false);


                        // Subtitle text and the click layout's content description get the same
                        // string, so the screen and a screen reader report the same thing. Each
                        // activity field is null-checked, because any of these views can be null.
                        TextView mSubtitle_ = autoChatActivity.clickTips;
                        if (mSubtitle_ != null) {
                            core.CommonAppCompanion companion = CommonApplication.Companion;
                            companion.getClass();
                            String string = AppContext.getApplication().getResources().getString(R.string.cm_chat_connecting);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            mSubtitle_.setText(string);
                        }

                        View mButtonLayout_ = autoChatActivity.clickOperationLayout;
                        if (mButtonLayout_ != null) {
                            CommonApplication.Companion.getClass();
                            String string_ = AppContext.getApplication().getResources().getString(R.string.cm_chat_connecting);
                            Intrinsics.checkNotNullExpressionValue(string_, "getString(...)");
                            mButtonLayout_.setContentDescription(string_);
                        }

                        // TextView's class name is passed for clickOperationLayout, the same as in
                        // ordinals 3 and 4. Ordinals 1, 2 and 5 make the layout clickable and pass
                        // Button's class name instead.
                        SynchronizedLazy lazyValue = AccessibilityUtils.lazyState;
                        String name = TextView.class.getName();
                        View view = autoChatActivity.clickOperationLayout;
                        AccessibilityUtils.setClassName(view, name);

                        break;
                    }
                    // Ordinal 1 shows the status, break hint, speck animation, pause and
                    // take-photo controls and sets the break text. It then plays two animations:
                    // the thinking circle shrinks and fades out, and an AnimatorSet drives two
                    // update listeners. The click layout becomes clickable.
                    case 1:{
                        AutoChatActivity autoChatActivity_ = (AutoChatActivity) currentPayload;

                        FeedbackUtils.setViewVisible(autoChatActivity_.statusLayout, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.breakHintView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.thinkingAnim, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.speckAnimView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.recordAnimView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.errorTips, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.clickTips, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.pauseButton, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.resumeButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.takePhotoButton, true, false);
                        // Take-photo gets its enabled background and is enabled again, which
                        // undoes the setEnabled(false) of ordinal 5.
                        View mRetakeLayout1 = autoChatActivity_.takePhotoButton;
                        if (mRetakeLayout1 != null) {
                            mRetakeLayout1.setBackgroundResource(R.drawable.cm_icon_auto_chat_retake_enable);
                        }
                        VButton mRetakeDesc = autoChatActivity_.takePhotoButton;
                        if (mRetakeDesc != null) {
                            mRetakeDesc.setEnabled(true);
                        }
                        TextView mSubtitle1_ = autoChatActivity_.clickTips;
                        if (mSubtitle1_ != null) {
                            core.CommonAppCompanion companion = CommonApplication.Companion;
                            companion.getClass();
                            String string1 = AppContext.getApplication().getResources().getString(R.string.cm_chat_click_to_break);
                            Intrinsics.checkNotNullExpressionValue(string1, "getString(...)");
                            mSubtitle1_.setText(string1);
                        }
                        // Any running thinkingImage animation is cancelled first, and the image is
                        // then snapped to normalScale and to an alpha of largeScale. The shrink
                        // below therefore always starts from the same values, even if the grow
                        // animation of ordinal 5 was still running.
                        View mButtonCircle = autoChatActivity_.thinkingImage;
                        if (mButtonCircle != null) {
                            ViewPropertyAnimator animate1 = mButtonCircle.animate();
                            if (animate1 != null) {
                                animate1.cancel();
                            }
                        }
                        View mButtonCircle2 = autoChatActivity_.thinkingImage;
                        float normalScale = autoChatActivity_.normalScale;
                        if (mButtonCircle2 != null) {
                            mButtonCircle2.setScaleX(normalScale);
                        }
                        View mButtonCircle3 = autoChatActivity_.thinkingImage;
                        if (mButtonCircle3 != null) {
                            mButtonCircle3.setScaleY(normalScale);
                        }
                        View mButtonCircle4 = autoChatActivity_.thinkingImage;
                        float largeScale = autoChatActivity_.largeScale;
                        if (mButtonCircle4 != null) {
                            mButtonCircle4.setAlpha(largeScale);
                        }
                        // The Lottie thinking animation is stopped and hidden before the circle
                        // image is shown.
                        LottieAnimationView lottieAnimationView = autoChatActivity_.thinkingAnim;
                        if (lottieAnimationView != null) {
                            lottieAnimationView.cancelAnimation();
                        }

                        FeedbackUtils.setViewVisible(autoChatActivity_.thinkingAnim, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.thinkingImage, true, false);
                        View mButtonCircle6 = autoChatActivity_.thinkingImage;
                        if (mButtonCircle6 != null) {
                            // Runs for 200 ms on a linear curve. ViewPropertyAnimator keeps only
                            // the last pending call for each property, so alpha(0) overrides
                            // alphaBy(largeScale) and scaleX or scaleY(smallScale) override the By
                            // calls: the circle ends at alpha 0 and smallScale.
                            ViewPropertyAnimator mAnimPlayOptionY = mButtonCircle6.animate().alphaBy(largeScale).alpha(0.0f).scaleXBy(normalScale);
                            // Listener indices 3 and 0 select behaviour inside
                            // AutoChatAnimListener and AnimatorEndListener; the grow animation of
                            // ordinal 5 passes 0 and 1 instead.
                            mAnimPlayOptionY.scaleX(autoChatActivity_.smallScale).scaleYBy(normalScale).scaleY(autoChatActivity_.smallScale).setDuration(200L).setInterpolator(new LinearInterpolator()).setUpdateListener(new AutoChatAnimListener(autoChatActivity_, 3)).setListener(new AnimatorEndListener(autoChatActivity_, 0)).start();
                        }


                        // Two ValueAnimators run together. The first goes from 0 to 1 on a linear
                        // curve; the second goes from 0.2 to 1 with ValueAnimator's default
                        // interpolator, since none is set on it. Both last 200 ms and report each
                        // frame to AutoChatAnimListener with indices 1 and 2.
                        ValueAnimator mButtonAnimator_ = ValueAnimator.ofFloat(0.0f, 1.0f);
                        if (mButtonAnimator_ != null) {
                            mButtonAnimator_.setDuration(200L);
                        }
                        if (mButtonAnimator_ != null) {
                            mButtonAnimator_.setInterpolator(new LinearInterpolator());
                        }

                        ValueAnimator mButtonSubtitleAnimator_ = ValueAnimator.ofFloat(0.2f, 1.0f);
                        if (mButtonSubtitleAnimator_ != null) {
                            mButtonSubtitleAnimator_.setDuration(200L);
                        }
                        if (mButtonAnimator_ != null) {
                            mButtonAnimator_.addUpdateListener(new AutoChatAnimListener(autoChatActivity_, 1));
                        }
                        if (mButtonSubtitleAnimator_ != null) {
                            mButtonSubtitleAnimator_.addUpdateListener(new AutoChatAnimListener(autoChatActivity_, 2));
                        }
                        // Its alpha is set to 0 before the set starts, but unlike ordinals 2, 5
                        // and 6, its visibility is not changed here.
                        View chatImageFrame = autoChatActivity_.chatImageFrame;
                        if (chatImageFrame != null) {
                            chatImageFrame.setAlpha(0.0f);
                        }

                        // The new set is stored in the activity's animatorSet field before it is
                        // configured, which replaces any earlier reference. Each following step
                        // re-reads that field, so every step acts on whatever set the field holds
                        // at that moment.
                        AnimatorSet mButtonSubAnimSet = new AnimatorSet();
                        autoChatActivity_.animatorSet = mButtonSubAnimSet;
                        // With the 100 ms start delay and 200 ms animators, both run together and
                        // the set finishes about 300 ms after start() is called.
                        mButtonSubAnimSet.setStartDelay(100L);
                        AnimatorSet animatorSetButtonSub = autoChatActivity_.animatorSet;
                        if (animatorSetButtonSub != null) {
                            animatorSetButtonSub.playTogether(mButtonAnimator_, mButtonSubtitleAnimator_);
                        }
                        Animator buttonSubtitleAnimSet = autoChatActivity_.animatorSet;
                        if (buttonSubtitleAnimSet != null) {
                            // Index 2 is attached to the set itself, so it receives the set's
                            // events and not those of the single animators.
                            buttonSubtitleAnimSet.addListener(new AnimatorEndListener(autoChatActivity_, 2)
                            );
                        }
                        AnimatorSet animatorSetButtonSub2 = autoChatActivity_.animatorSet;
                        if (animatorSetButtonSub2 != null) {
                            animatorSetButtonSub2.start();
                        }
                        View mButtonLayout1 = autoChatActivity_.clickOperationLayout;
                        if (mButtonLayout1 != null) {
                            core.CommonAppCompanion companion2 = CommonApplication.Companion;
                            companion2.getClass();
                            String string2 = AppContext.getApplication().getResources().getString(R.string.cm_chat_click_to_break);
                            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                            mButtonLayout1.setContentDescription(string2);
                        }
                        // Unlike ordinal 0, the layout is made clickable here, and Button's class
                        // name is passed for it.
                        View mButtonLayout3 = autoChatActivity_.clickOperationLayout;
                        if (mButtonLayout3 != null) {
                            mButtonLayout3.setClickable(true);
                        }
                        SynchronizedLazy lazyValue = AccessibilityUtils.lazyState;
                        String name1 = Button.class.getName();
                        View view1 = autoChatActivity_.clickOperationLayout;
                        AccessibilityUtils.setClassName(view1, name1);

                        break;
                    }
                    // Ordinal 2 swaps pause for resume, hides the break hint and chatImageFrame,
                    // and sets the resume text on both the subtitle and the description. The
                    // layout stays clickable with Button's class name. No animation runs, so a
                    // thinkingImage animation started by ordinal 1 or 5 is left to finish.
                    case 2:{
                        AutoChatActivity autoChatActivity_ = (AutoChatActivity) currentPayload;

                        FeedbackUtils.setViewVisible(autoChatActivity_.statusLayout, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.breakHintView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.speckAnimView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.recordAnimView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.errorTips, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.clickTips, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.pauseButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.resumeButton, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.takePhotoButton, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.chatImageFrame, false, false);

                        // The frame is both hidden and reset to alpha 0, as in ordinal 6.
                        View chatImageFrame = autoChatActivity_.chatImageFrame;
                        if (chatImageFrame != null) {
                            chatImageFrame.setAlpha(0.0f);
                        }

                        View mRetakeDesc1 = autoChatActivity_.takePhotoButton;
                        if (mRetakeDesc1 != null) {
                            mRetakeDesc1.setBackgroundResource(R.drawable.cm_icon_auto_chat_retake_enable);
                        }
                        VButton mRetakeDesc2 = autoChatActivity_.takePhotoButton;
                        if (mRetakeDesc2 != null) {
                            mRetakeDesc2.setEnabled(true);
                        }
                        TextView mSubtitle2 = autoChatActivity_.clickTips;
                        if (mSubtitle2 != null) {
                            core.CommonAppCompanion companion3 = CommonApplication.Companion;
                            companion3.getClass();
                            String string3 = AppContext.getApplication().getResources().getString(R.string.cm_chat_click_to_resume);
                            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                            mSubtitle2.setText(string3);
                        }
                        View clickLayout = autoChatActivity_.clickOperationLayout;
                        if (clickLayout != null) {
                            CommonApplication.Companion.getClass();
                            String string_ = AppContext.getApplication().getResources().getString(R.string.cm_chat_click_to_resume);
                            Intrinsics.checkNotNullExpressionValue(string_, "getString(...)");
                            clickLayout.setContentDescription(string_);
                        }

                        View mButtonLayout5 = autoChatActivity_.clickOperationLayout;
                        if (mButtonLayout5 != null) {
                            mButtonLayout5.setClickable(true);
                        }
                        SynchronizedLazy lazyValue = AccessibilityUtils.lazyState;
                        String name2 = Button.class.getName();
                        View view2 = autoChatActivity_.clickOperationLayout;
                        AccessibilityUtils.setClassName(view2, name2);

                        break;
                    }
                    // Ordinal 3 shows the record animation instead of the speck animation, shows
                    // pause and take-photo, and sets the continue-to-ask text. It makes the layout
                    // not clickable and passes TextView's class name for it.
                    case 3:{
                        AutoChatActivity autoChatActivity_ = (AutoChatActivity) currentPayload;

                        FeedbackUtils.setViewVisible(autoChatActivity_.statusLayout, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.breakHintView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.speckAnimView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.recordAnimView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.errorTips, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.clickTips, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.pauseButton, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.resumeButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.takePhotoButton, true, false);
                        View mRetakeLayout4 = autoChatActivity_.takePhotoButton;
                        if (mRetakeLayout4 != null) {
                            mRetakeLayout4.setBackgroundResource(R.drawable.cm_icon_auto_chat_retake_enable);
                        }
                        VButton mRetakeDesc4 = autoChatActivity_.takePhotoButton;
                        if (mRetakeDesc4 != null) {
                            mRetakeDesc4.setEnabled(true);
                        }
                        TextView mSubtitle3 = autoChatActivity_.clickTips;
                        if (mSubtitle3 != null) {
                            core.CommonAppCompanion companion4 = CommonApplication.Companion;
                            companion4.getClass();
                            String string4 = AppContext.getApplication().getResources().getString(R.string.cm_chat_continue_to_ask);
                            Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                            mSubtitle3.setText(string4);
                        }
                        View mButtonLayout6 = autoChatActivity_.clickOperationLayout;
                        if (mButtonLayout6 != null) {
                            CommonApplication.Companion.getClass();
                            String string5 = AppContext.getApplication().getResources().getString(R.string.cm_chat_continue_to_ask);
                            Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                            mButtonLayout6.setContentDescription(string5);
                        }
                        View mButtonLayout9 = autoChatActivity_.clickOperationLayout;
                        if (mButtonLayout9 != null) {
                            mButtonLayout9.setClickable(false);
                        }
                        SynchronizedLazy lazyValue = AccessibilityUtils.lazyState;
                        String name3 = TextView.class.getName();
                        View view3 = autoChatActivity_.clickOperationLayout;
                        AccessibilityUtils.setClassName(view3, name3);

                        break;
                    }
                    // Ordinal 4 sets the same views, flags and class name as ordinal 3; it differs
                    // only in the listening string used for the subtitle and the description.
                    case 4:{
                        AutoChatActivity autoChatActivity_ = (AutoChatActivity) currentPayload;

                        FeedbackUtils.setViewVisible(autoChatActivity_.statusLayout, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.breakHintView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.speckAnimView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.recordAnimView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.errorTips, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.clickTips, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.pauseButton, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.resumeButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.takePhotoButton, true, false);
                        View mRetakeLayout5 = autoChatActivity_.takePhotoButton;
                        if (mRetakeLayout5 != null) {
                            mRetakeLayout5.setBackgroundResource(R.drawable.cm_icon_auto_chat_retake_enable);
                        }
                        VButton mRetakeDesc5 = autoChatActivity_.takePhotoButton;
                        if (mRetakeDesc5 != null) {
                            mRetakeDesc5.setEnabled(true);
                        }
                        TextView mSubtitle4 = autoChatActivity_.clickTips;
                        if (mSubtitle4 != null) {
                            core.CommonAppCompanion companion5 = CommonApplication.Companion;
                            companion5.getClass();
                            String string6 = AppContext.getApplication().getResources().getString(R.string.cm_chat_listening);
                            Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                            mSubtitle4.setText(string6);
                        }
                        View clickLayout = autoChatActivity_.clickOperationLayout;
                        if (clickLayout != null) {
                            CommonApplication.Companion.getClass();
                            String string7 = AppContext.getApplication().getResources().getString(R.string.cm_chat_listening);
                            Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
                            clickLayout.setContentDescription(string7);
                        }
                        View mButtonLayout10 = autoChatActivity_.clickOperationLayout;
                        if (mButtonLayout10 != null) {
                            mButtonLayout10.setClickable(false);
                        }
                        SynchronizedLazy lazyValue = AccessibilityUtils.lazyState;
                        String name4 = TextView.class.getName();
                        View view4 = autoChatActivity_.clickOperationLayout;
                        AccessibilityUtils.setClassName(view4, name4);

                        break;
                    }
                    // Ordinal 5 mirrors the circle animation of ordinal 1: it starts the Lottie
                    // thinking animation, then grows thinkingImage from smallScale and alpha 0 to
                    // normalScale and alpha largeScale. Take-photo stays visible but is disabled,
                    // and the layout stays clickable with the break text.
                    case 5:{
                        AutoChatActivity autoChatActivity_ = (AutoChatActivity) currentPayload;

                        FeedbackUtils.setViewVisible(autoChatActivity_.statusLayout, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.breakHintView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.chatImageFrame, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.speckAnimView, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.recordAnimView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.errorTips, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.clickTips, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.pauseButton, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.resumeButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.takePhotoButton, true, false);
                        View mRetakeLayout2 = autoChatActivity_.takePhotoButton;
                        if (mRetakeLayout2 != null) {
                            mRetakeLayout2.setBackgroundResource(R.drawable.cm_icon_auto_chat_retake_enable);
                        }
                        VButton mRetakeDesc3 = autoChatActivity_.takePhotoButton;
                        if (mRetakeDesc3 != null) {
                            mRetakeDesc3.setEnabled(false);
                        }
                        TextView mSubtitle5 = autoChatActivity_.clickTips;
                        if (mSubtitle5 != null) {
                            core.CommonAppCompanion companion6 = CommonApplication.Companion;
                            companion6.getClass();
                            String string8 = AppContext.getApplication().getResources().getString(R.string.cm_chat_click_to_break);
                            Intrinsics.checkNotNullExpressionValue(string8, "getString(...)");
                            mSubtitle5.setText(string8);
                        }
                        // setAnimation loads the chat_thinking.json asset by name each time this
                        // state is entered.
                        LottieAnimationView mAnimPlayOption = autoChatActivity_.thinkingAnim;
                        if (mAnimPlayOption != null) {
                            mAnimPlayOption.setAnimation("chat_thinking.json");
                        }
                        LottieAnimationView mAnimPlayOptionX = autoChatActivity_.thinkingAnim;
                        if (mAnimPlayOptionX != null) {
                            mAnimPlayOptionX.playAnimation();
                        }
                        // Cancelling first and snapping to smallScale and alpha 0 give the grow
                        // animation fixed start values, even when the shrink of ordinal 1 is only
                        // partly done.
                        View mButtonCircle1 = autoChatActivity_.thinkingImage;
                        if (mButtonCircle1 != null) {
                            ViewPropertyAnimator animate = mButtonCircle1.animate();
                            if (animate != null) {
                                animate.cancel();
                            }
                        }
                        View mButtonCircle4 = autoChatActivity_.thinkingImage;
                        float smallScale = autoChatActivity_.smallScale;
                        if (mButtonCircle4 != null) {
                            mButtonCircle4.setScaleX(smallScale);
                        }
                        View mButtonCircle5 = autoChatActivity_.thinkingImage;
                        if (mButtonCircle5 != null) {
                            mButtonCircle5.setScaleY(smallScale);
                        }
                        View mButtonCircle6 = autoChatActivity_.thinkingImage;
                        if (mButtonCircle6 != null) {
                            mButtonCircle6.setAlpha(0.0f);
                        }
                        FeedbackUtils.setViewVisible(autoChatActivity_.thinkingAnim, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.thinkingImage, true, false);
                        View mButtonCircle7 = autoChatActivity_.thinkingImage;
                        if (mButtonCircle7 != null) {
                            // The later calls replace the By calls, so the end values are alpha
                            // largeScale and scale normalScale. For example, with smallScale 0.8
                            // and normalScale 1.0, the circle's scale moves linearly from 0.8 to
                            // 1.0 over 200 ms.
                            ViewPropertyAnimator mAnimPlayOptionY = mButtonCircle7.animate().alphaBy(0.0f).alpha(autoChatActivity_.largeScale).scaleXBy(smallScale);
                            mAnimPlayOptionY.scaleX(autoChatActivity_.normalScale).scaleYBy(smallScale).scaleY(autoChatActivity_.normalScale).setDuration(200L).setInterpolator(new LinearInterpolator()).setUpdateListener(new AutoChatAnimListener(autoChatActivity_, 0)).setListener(new AnimatorEndListener(autoChatActivity_, 1)).start();
                        }
                        View mButtonLayout8 = autoChatActivity_.clickOperationLayout;
                        if (mButtonLayout8 != null) {
                            core.CommonAppCompanion companion7 = CommonApplication.Companion;
                            companion7.getClass();
                            String string9 = AppContext.getApplication().getResources().getString(R.string.cm_chat_click_to_break);
                            Intrinsics.checkNotNullExpressionValue(string9, "getString(...)");
                            mButtonLayout8.setContentDescription(string9);
                        }
                        View mButtonLayout11 = autoChatActivity_.clickOperationLayout;
                        if (mButtonLayout11 != null) {
                            mButtonLayout11.setClickable(true);
                        }
                        SynchronizedLazy lazyValue = AccessibilityUtils.lazyState;
                        String name5 = Button.class.getName();
                        View view5 = autoChatActivity_.clickOperationLayout;
                        AccessibilityUtils.setClassName(view5, name5);

                        break;
                    }
                    // Ordinal 6 shows only errorTips: every other listed control is hidden,
                    // thinkingImage and chatImageFrame included. The click layout's clickable flag
                    // and class name are left as the previous state set them.
                    case 6:{
                        AutoChatActivity autoChatActivity_ = (AutoChatActivity) currentPayload;

                        FeedbackUtils.setViewVisible(autoChatActivity_.statusLayout, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.breakHintView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.speckAnimView, false, true);
                        FeedbackUtils.setViewVisible(autoChatActivity_.recordAnimView, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.errorTips, true, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.clickTips, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.pauseButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.resumeButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.takePhotoButton, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.thinkingImage, false, false);
                        FeedbackUtils.setViewVisible(autoChatActivity_.chatImageFrame, false, false);


                        View chatImageFrame = autoChatActivity_.chatImageFrame;
                        if (chatImageFrame != null) {
                            chatImageFrame.setAlpha(0.0f);
                        }
                        break;
                    }
                    default:{
                        break;
                    }
                }
                break;


            }
            // Kind 3: target is the AutoChatActivity and payload a Bitmap shown in its
            // imageContent view. The request manager comes from the activity, so Glide ties the
            // load to that activity's lifecycle.
            case 3:{

                AutoChatActivity autoChatActivity_ = (AutoChatActivity) currentTarget;
                // Throws with this message if the activity is null, before any Glide call is made.
                AgentUtils.checkNotNull(autoChatActivity_, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                Glide imageLoader = Glide.get(autoChatActivity_);
                RequestManager requestManager = imageLoader.getRequestManagerRetriever().get(autoChatActivity_);
                Bitmap bitmap = (Bitmap) currentPayload;
                RequestBuilder requestBuilder = requestManager.as(Drawable.class).load(bitmap);
                // No disk caching, memory cache allowed, fitCenter scaling and no transition
                // animation.
                BaseRequestOptions requestBuilder2 = ((RequestBuilder) requestBuilder
                        .diskCacheStrategy(cacheStrategy))
                        .skipMemoryCache(false);
                requestBuilder2.getClass();
                RequestBuilder requestBuilder3 = (RequestBuilder) requestBuilder2
                        .fitCenter();
                requestBuilder3.dontAnimate();
                SmoothRoundImageView imageView = autoChatActivity_.imageContent;
                // Throws NullPointerException if imageContent is null, after the request is built
                // but before into starts it.
                Intrinsics.checkNotNull(imageView);
                requestBuilder3.into(imageView);

                break;


            }
            case 4: {
                // Kind 4 copies the payload String into the input field; nothing happens if
                // inputTextView is null.
                InputChatActivity inputChatActivity = (InputChatActivity) currentTarget;
                TextView textView = inputChatActivity.inputTextView;
                if (textView != null) {
                    textView.setText((String) currentPayload);
                }
                break;
            }

            case 5:{

                // Kind 5: target is a DocAndCardFragment and payload the File shown on its album
                // entry button. The load is bound to the button through Glide.with(view). The
                // button is made visible only after the load is queued, so a null button means
                // nothing loads.
                DocAndCardFragment docAndCardFragment_ = (DocAndCardFragment) currentTarget;
                View view = docAndCardFragment_.albumEntryButton;
                if (view != null) {
                    File file = (File) currentPayload;
                    RequestManager requestManager1 = Glide.with(view);
                    RequestBuilder requestBuilder4 = requestManager1.as(Drawable.class).load(file);
                    RequestBuilder requestBuilder5 = (RequestBuilder) ((RequestBuilder) requestBuilder4.diskCacheStrategy(cacheStrategy))
                            .skipMemoryCache(false);
                    requestBuilder5.dontAnimate();
                    SmoothRoundImageView smoothRoundImageView = docAndCardFragment_.albumEntryButton;
                    Intrinsics.checkNotNull(smoothRoundImageView);
                    requestBuilder5.into(smoothRoundImageView);
                    view.setVisibility(View.VISIBLE);
                }

                break;


            }
            case 6:{

                // Kind 6 does the same for a FaceDetectFragment, but reads the button once, so the
                // null check, the load and the visibility change all use one reference.
                FaceDetectFragment faceDetectFragment_ = (FaceDetectFragment) currentTarget;
                SmoothRoundImageView smoothRoundImageView = faceDetectFragment_.albumEntryButton;
                if ( smoothRoundImageView!= null) {
                    File file = (File) currentPayload;
                    RequestManager requestManager3 = Glide.with(smoothRoundImageView);
                    RequestBuilder imageRequestBuilder = requestManager3.as(Drawable.class).load(file);
                    RequestBuilder requestBuilder6 = (RequestBuilder) ((RequestBuilder) imageRequestBuilder.diskCacheStrategy(cacheStrategy))
                            .skipMemoryCache(false);
                    requestBuilder6.dontAnimate();
                    requestBuilder6.into(smoothRoundImageView);
                    smoothRoundImageView.setVisibility(View.VISIBLE);
                }

                break;


            }
            case 7:{

                // saves at most the first 200 messages and the session id into the bundle
                ChatManager chatManager = (ChatManager) currentTarget;
                // Kind 7: the copy below takes messages from index 0 upward. For example, 250
                // stored messages give a list of indices 0 to 199, while 150 messages are all
                // copied.
                ArrayList list = chatManager.getMessageStore().messages;

                ArrayList arrayList = new ArrayList();
                int size = list.size();
                if (size > 200) {
                    size = 200;
                }
                for (int i = 0; i < size; i++) {
                    arrayList.add(list.get(i));
                }
                // A null Bundle skips both puts, but the messages are still logged below.
                Bundle bundle = (Bundle) currentPayload;
                if (bundle != null) {
                    bundle.putParcelableArrayList("chat_list", arrayList);
                }
                if (bundle != null) {
                    // The session id is read from GptKit's static field at the moment of saving,
                    // not from the ChatManager.
                    bundle.putString("chat_sessionId", app.gpt.GptKit.sessionId);
                }


                // Iterates the full store, not the copy, so with 250 messages it writes 250 log
                // lines even though 200 were saved.
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    VisionLog.verbose("ChatManager", "backUp==>:" + ((ChatMessage) it.next()));
                }

                break;
            }
            case 8:{

                // Kind 8: target is the ChatManager and payload the outgoing ChatMessage. An empty
                // answer message is created and handed to the UI callback first, so the
                // placeholder exists before the send time is taken and the dispatch is queued.
                ChatManager chatManager = (ChatManager) currentTarget;
                chatManager.getMessageStore().getClass();
                // getMessageStore() is dereferenced, so a null store throws here; the answer
                // message itself comes from the static MessageRepository method, with empty text.
                ChatMessage chatMessage_ = MessageRepository.createAnswerMessage("");

                ChatMessageDispatcher chatCallback = chatManager.chatUiCallback;
                // With no UI callback set, the placeholder is not shown, but it is still passed to
                // the dispatch handler.
                if (chatCallback != null) {
                    chatCallback.onAnswerMessage(chatMessage_);
                }
                // Recorded before the post, so the timestamp marks when the request was queued,
                // not when ChatDispatchHandler runs.
                chatManager.setSendTime(System.currentTimeMillis());



                // Runs later on the main thread with the manager, the user message, the
                // placeholder answer and the arguments true and 0; this method returns before that
                // happens.
                MainThreadPoster.post(new ChatDispatchHandler(chatManager, (ChatMessage) currentPayload, chatMessage_, true, 0));
                break;


            }
            default:{




                // Reached for any kind other than 0 to 8: target is a SelectTextview and payload
                // an OcrResultDialog. The binding is cleared, and the dialog's tag serves as the
                // log tag.
                SelectTextview selectTextview = (SelectTextview) this.target;

                selectTextview.setBombViewBinding(null);
                OcrResultDialog ocrResultDialog_ = (OcrResultDialog) this.payload;
                String str = ocrResultDialog_.tag;
                VisionLog.debug(str, "close onSelectionChangeListener");


                break;
            }
        }


    }


    /**
     * Entry point. Kinds 0 to 9 update views and return Unit. (The merged class also held
     * kotlin-reflect's kinds 10 to 26; nothing in the tree creates them, so they are left out.)
     */
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;



        int currentKind = kind;

        Object currentTarget = target;
        Object currentPayload = payload;

        // Values outside 0 to 9 also reach the default label, so no kind is rejected here and
        // updateViews runs for each.
        switch (currentKind){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            default:{

                this.updateViews();
                return unit;

            }
        }

    }

    /** Posted to the main thread (MainThreadPoster.post): runs invoke. */
    @Override
    public final void run() {
        // The returned Unit is discarded. Exceptions from updateViews, such as a failed cast,
        // propagate to whatever thread runs the task.
        invoke();
    }
}
