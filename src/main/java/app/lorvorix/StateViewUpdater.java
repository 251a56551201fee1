/*
 * Redraws the fragment's chat controls for one ChatStatus, fixed when the updater is built. The
 * error code passed alongside it is used only by the Exception state. invoke sets the microphone
 * state and the visibility of the record animation, the error tips and the click tips. It also
 * sets the tip text and the matching accessibility description on the clickable layout. Connecting
 * is handed off to showConnecting, and a status with no case changes nothing. Besides views, the
 * only fragment state it changes is qaSwitchFlag, which is cleared in the Waiting case.
 */
package app.lorvorix;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.evmevik.common.theme.PopupAndBlurManager;
import com.vivo.evmevik.recognize.R;

import app.util.ResourceUtils;
import app.monitor.ExitChecker;
import app.ui.AppContext;
import app.util.FeedbackUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class StateViewUpdater extends Lambda implements Function0 {
    public final ChatStatus state;
    public final LiveRecognizeFragment this$0;
    public final int errorCode;

    public StateViewUpdater(ChatStatus state, LiveRecognizeFragment fragment, int errorCode) {
        super(0);
        this.state = state;
        this.this$0 = fragment;
        this.errorCode = errorCode;
    }

    @Override
    public final Object invoke() {
        // Dispatches on the state each branch draws.
        switch (this.state) {
            case Connecting:
                this.this$0.showConnecting();
                break;
            // Speaking state: the chat button shows a static image with the tap-to-break word and
            // the speak animation is shown. Tapping now interrupts, so the tip and its
            // accessibility description both read the tap-to-break text.
            case Speaking:
                this.this$0.updateMicrophone(true, true);
                FeedbackUtils.setViewVisible(this.this$0.recordAnimView, false, false);
                // Every case here except Exception and Connecting hides errorTipsView. Exception
                // is the only case that shows it.
                FeedbackUtils.setViewVisible(this.this$0.errorTipsView, false, false);
                FeedbackUtils.setViewVisible(this.this$0.clickTipsView, true, false);
                TextView view2 = this.this$0.clickTipsView;
                if (view2 != null) {
                    view2.setText(ResourceUtils.getString(R.string.cm_chat_tap_to_break));
                }
                // The volume-up hint is requested each time Speaking is drawn. Thinking requests
                // it too while ExitChecker.enabled is set.
                PopupAndBlurManager.Companion.getInstance().notifyShowVolumeUpHint();
                View view3 = this.this$0.clickOperationLayout;
                if (view3 != null) {
                    view3.setContentDescription(ResourceUtils.getString(R.string.cm_chat_tap_to_break));
                }
                View view4 = this.this$0.chatButton;
                if (view4 != null) {
                    // clearAnimation removes any view animation on the button before its image is
                    // replaced.
                    view4.clearAnimation();
                }
                LottieAnimationView lottieAnimationView = this.this$0.chatButton;
                if (lottieAnimationView != null) {
                    // The static drawable replaces whatever the Lottie view showed, and it stays
                    // until another state sets the button again, as Thinking does.
                    lottieAnimationView.setImageResource(R.drawable.cm_live_speaking_bg);
                }
                View view5 = this.this$0.speakAnimView;
                if (view5 != null) {
                    view5.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            // Paused passes true, false to updateMicrophone, hides the record animation and the
            // error tip, and the tip invites a tap to resume.
            case Paused:
                // refreshQaIcon runs first in Paused, Waiting and Recording, but not in Speaking
                // or Thinking.
                this.this$0.refreshQaIcon();
                this.this$0.updateMicrophone(true, false);
                FeedbackUtils.setViewVisible(this.this$0.recordAnimView, false, false);
                FeedbackUtils.setViewVisible(this.this$0.errorTipsView, false, false);
                FeedbackUtils.setViewVisible(this.this$0.clickTipsView, true, false);
                TextView view13 = this.this$0.clickTipsView;
                if (view13 != null) {
                    view13.setText(ResourceUtils.getString(R.string.cm_chat_click_to_resume));
                }
                View view14 = this.this$0.clickOperationLayout;
                if (view14 != null) {
                    view14.setContentDescription(ResourceUtils.getString(R.string.cm_chat_click_to_resume));
                    break;
                }
                break;
            case Waiting:
                this.this$0.refreshQaIcon();
                // Waiting and Recording pass false, false to updateMicrophone and show the record
                // animation, the reverse of Speaking and Thinking.
                this.this$0.updateMicrophone(false, false);
                FeedbackUtils.setViewVisible(this.this$0.recordAnimView, true, false);
                FeedbackUtils.setViewVisible(this.this$0.errorTipsView, false, false);
                FeedbackUtils.setViewVisible(this.this$0.clickTipsView, true, false);
                // qaSwitchFlag makes the next Waiting draw show the question hint instead of the
                // listening text, and it is cleared right away. For example, with the flag true,
                // one Waiting shows cm_live_question_hint and the following Waiting shows
                // cm_chat_listening.
                if (this.this$0.qaSwitchFlag) {
                    TextView view6 = this.this$0.clickTipsView;
                    if (view6 != null) {
                        view6.setText(ResourceUtils.getString(R.string.cm_live_question_hint));
                    }
                    View view7 = this.this$0.clickOperationLayout;
                    if (view7 != null) {
                        view7.setContentDescription(ResourceUtils.getString(R.string.cm_live_question_hint));
                    }
                    this.this$0.qaSwitchFlag = false;
                    break;
                } else {
                    TextView view8 = this.this$0.clickTipsView;
                    if (view8 != null) {
                        view8.setText(ResourceUtils.getString(R.string.cm_chat_listening));
                    }
                    View view9 = this.this$0.clickOperationLayout;
                    if (view9 != null) {
                        view9.setContentDescription(ResourceUtils.getString(R.string.cm_chat_listening));
                        break;
                    }
                }
                break;
            // Recording draws what Waiting draws without its flag: the record animation is shown,
            // with the listening text in both the tip and the description.
            case Recording:
                this.this$0.refreshQaIcon();
                this.this$0.updateMicrophone(false, false);
                FeedbackUtils.setViewVisible(this.this$0.recordAnimView, true, false);
                FeedbackUtils.setViewVisible(this.this$0.errorTipsView, false, false);
                FeedbackUtils.setViewVisible(this.this$0.clickTipsView, true, false);
                TextView view10 = this.this$0.clickTipsView;
                if (view10 != null) {
                    view10.setText(ResourceUtils.getString(R.string.cm_chat_listening));
                }
                View view11 = this.this$0.clickOperationLayout;
                if (view11 != null) {
                    view11.setContentDescription(ResourceUtils.getString(R.string.cm_chat_listening));
                    break;
                }
                break;
            case Thinking:
                // Thinking redraws only while ExitChecker.enabled is set. Otherwise every view
                // keeps what the previous state drew.
                if (ExitChecker.enabled) {
                    View view15 = this.this$0.chatButton;
                    if (view15 != null) {
                        view15.clearAnimation();
                    }
                    LottieAnimationView lottieAnimationView2 = this.this$0.chatButton;
                    if (lottieAnimationView2 != null) {
                        // The chat button switches to the named Lottie asset and starts playing
                        // it, after its view animation is cleared.
                        lottieAnimationView2.setAnimation("sikao.json");
                    }
                    LottieAnimationView lottieAnimationView3 = this.this$0.chatButton;
                    if (lottieAnimationView3 != null) {
                        lottieAnimationView3.playAnimation();
                    }
                    this.this$0.updateMicrophone(true, true);
                    FeedbackUtils.setViewVisible(this.this$0.recordAnimView, false, false);
                    FeedbackUtils.setViewVisible(this.this$0.errorTipsView, false, false);
                    FeedbackUtils.setViewVisible(this.this$0.clickTipsView, true, false);
                    TextView view16 = this.this$0.clickTipsView;
                    if (view16 != null) {
                        view16.setText(ResourceUtils.getString(R.string.cm_chat_tap_to_break));
                    }
                    PopupAndBlurManager.Companion.getInstance().notifyShowVolumeUpHint();
                    View view17 = this.this$0.clickOperationLayout;
                    if (view17 != null) {
                        view17.setContentDescription(ResourceUtils.getString(R.string.cm_chat_tap_to_break));
                    }
                    View view18 = this.this$0.speakAnimView;
                    if (view18 != null) {
                        // Unlike Speaking, Thinking hides speakAnimView while keeping the
                        // tap-to-break tip.
                        view18.setVisibility(View.GONE);
                        break;
                    }
                }
                break;
            case Exception:
                // The error code only picks the text of errorTipsView. Codes -1, 1 and 2 each set
                // their own string, and any other code keeps whatever text the view already had.
                switch (this.errorCode) {
                    case -1:
                        TextView view19 = this.this$0.errorTipsView;
                        if (view19 != null) {
                            view19.setText(AppContext.getApplication().getResources().getString(R.string.cm_disconnect_please_check));
                            break;
                        }
                        break;
                    case 1:
                        TextView view20 = this.this$0.errorTipsView;
                        if (view20 != null) {
                            view20.setText(AppContext.getApplication().getResources().getString(R.string.cm_network_error_tips));
                            break;
                        }
                        break;
                    case 2:
                        TextView view21 = this.this$0.errorTipsView;
                        if (view21 != null) {
                            view21.setText(AppContext.getApplication().getResources().getString(R.string.cm_acount_invalid));
                            break;
                        }
                        break;
                    default:
                        break;
                }
                // Whatever the code, the error tip is then shown and the click tip and record
                // animation are hidden. With an unknown code, the error tip shows its old text.
                this.this$0.updateMicrophone(false, false);
                FeedbackUtils.setViewVisible(this.this$0.recordAnimView, false, false);
                FeedbackUtils.setViewVisible(this.this$0.errorTipsView, true, false);
                FeedbackUtils.setViewVisible(this.this$0.clickTipsView, false, false);
                break;
            // Statuses with no case end up here and leave every view untouched.
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
