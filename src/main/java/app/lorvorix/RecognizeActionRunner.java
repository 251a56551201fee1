/*
 * Runs one fragment action chosen by an action code, as a Function0 that can be handed to posting
 * and network-check helpers. invoke forwards every code to runAction, which branches on it. Code 0
 * opens the welcome chat screen for a logged-out user without the fingerprint SDK, or else toggles
 * QA. Code 1 posts action 0 through MainThreadPoster. Code 2 does the same, but only after a
 * network check unless ExitChecker.enabled is set. Code 3 sets the speak animation volume, and
 * codes 4 to 6 post a retry. Any other code may resume the chat model and toggle QA off.
 */
package app.lorvorix;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.vivo.evmevik.common.InputVoiceAnimView;
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;

import androidx.activity.result.contract.ActivityResultContracts;
import app.account.AccountHelper;
import common.CommonManager;
import app.monitor.ExitChecker;
import app.thread.MainThreadPoster;
import app.util.PackageUtils;
import app.util.UiUtils;
import app.util.VisionLog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class RecognizeActionRunner extends Lambda implements Function0 {
    public final int action;
    public final LiveRecognizeFragment this$0;

    public RecognizeActionRunner(LiveRecognizeFragment fragment, int action) {
        super(0);
        this.action = action;
        this.this$0 = fragment;
    }

    @Override
    public final Object invoke() {
        // Every case, default included, calls runAction and returns Unit, so the return value
        // never depends on the code.
        switch (this.action) {
            case 0:
                runAction();
                return Unit.INSTANCE;
            case 1:
                runAction();
                return Unit.INSTANCE;
            case 2:
                runAction();
                return Unit.INSTANCE;
            case 3:
                runAction();
                return Unit.INSTANCE;
            case 4:
                runAction();
                return Unit.INSTANCE;
            case 5:
                runAction();
                return Unit.INSTANCE;
            case 6:
                runAction();
                return Unit.INSTANCE;
            default:
                runAction();
                return Unit.INSTANCE;
        }
    }

    public final void runAction() {
        switch (this.action) {
            case 0:
                // The welcome screen opens only when both checks fail. A logged-in user, or an
                // enabled fingerprint SDK, goes straight to toggleQa.
                if (!AccountHelper.getInstance().isLoggedIn() && !CommonManager.isFingerPrintSDKEnable()) {
                    Intent intent = new Intent();
                    intent.putExtra("from", "/module_recognize/LiveRecognizeFragment");
                    // Skips the jump if there is no activity (the fragment detached before this
                    // posted step ran), as there is no package name then.
                    FragmentActivity activity = this.this$0.getActivity();
                    if (activity != null) {
                        intent.setClassName(activity.getPackageName(), "com.vivo.evmevik.chat.guide.WelcomeToChatActivity");
                        // The activity result comes back through FragmentCallbacks bound to this
                        // fragment. The from extra names the fragment as the source of the launch.
                        PackageUtils.startContractForResult(activity, new ActivityResultContracts.StartActivityForResult(), intent, new FragmentCallbacks(this.this$0));
                        break;
                    }
                } else {
                    this.this$0.toggleQa();
                    break;
                }
                break;
            case 1:
                LiveRecognizeFragment liveRecognizeFragment = this.this$0;
                MainThreadPoster.post(new RecognizeActionRunner(liveRecognizeFragment, 0)::invoke);
                break;
            case 2:
                if (ExitChecker.enabled) {
                    LiveRecognizeFragment liveRecognizeFragment2 = this.this$0;
                    MainThreadPoster.post(new RecognizeActionRunner(liveRecognizeFragment2, 0)::invoke);
                    break;
                } else {
                    // Without ExitChecker.enabled, action 1 is handed to executeIfNetworkConnected
                    // together with NetworkToastAction.networkToastAction. When action 1 runs, it
                    // still ends by posting action 0, so action 0 is reached in two hops: this
                    // check, then a post.
                    UiUtils.executeIfNetworkConnected(NetworkToastAction.networkToastAction, new RecognizeActionRunner(this.this$0, 1));
                    break;
                }
            case 3:
                InputVoiceAnimView view = this.this$0.speakAnimView;
                if (view != null) {
                    // The volume is fixed at 100 for this action, with no input from the caller. A
                    // null speakAnimView makes it a no-op.
                    view.updateVolume(100);
                }
                break;
            case 4:
                LiveRecognizeFragment.postRetryAction(this.this$0);
                break;
            case 5:
                LiveRecognizeFragment.postRetryAction(this.this$0);
                break;
            case 6:
                LiveRecognizeFragment.postRetryAction(this.this$0);
                break;
            default:
                // savedFlag turns the default action into a one-shot skip. When the flag is set,
                // this run only clears it, and the next run does the resume work.
                if (this.this$0.savedFlag) {
                    this.this$0.savedFlag = false;
                    break;
                } else {
                    // With ExitChecker.enabled set, the presenter's chat model is resumed first.
                    // The status check below then decides whether QA is toggled.
                    if (ExitChecker.enabled) {
                        LiveRecognizeFragment liveRecognizeFragment3 = this.this$0;
                        LiveRecognizePresenter presenter = (LiveRecognizePresenter) liveRecognizeFragment3.getPresenter2();
                        if (presenter != null) {
                            LiveChatListener liveRecognizeModel = presenter.getChatModel();
                            LiveChatListener.resumeModel(liveRecognizeModel, "LiveRecognizeModel");
                        }
                    }
                    if (ExitChecker.enabled) {
                        LiveRecognizeFragment liveRecognizeFragment4 = this.this$0;
                        LiveRecognizePresenter presenter2 = (LiveRecognizePresenter) liveRecognizeFragment4.getPresenter2();
                        // QA is toggled off only from Connecting or Waiting. Any other status,
                        // including a null presenter, returns early and leaves the QA flag set.
                        if ((presenter2 == null ? null : presenter2.chatStatus) != ChatStatus.Connecting) {
                            LiveRecognizeFragment liveRecognizeFragment5 = this.this$0;
                            LiveRecognizePresenter presenter3 = (LiveRecognizePresenter) liveRecognizeFragment5.getPresenter2();
                            if ((presenter3 == null ? null : presenter3.chatStatus) != ChatStatus.Waiting) {
                                return;
                            }
                        }
                        // ExitChecker.enabled is cleared before toggleQa, so toggleQa runs with
                        // the flag already false.
                        ExitChecker.enabled = false;
                        VisionLog.ui("LiveRecognizeFragment", "setModelResume operaQa");
                        this.this$0.toggleQa();
                        break;
                    } else {
                        return;
                    }
                }
        }
    }
}
