/*
 * Handles the jump to chat in stages chosen by index. Index 2 is the click entry: it sets
 * mClickingJump, then calls UiUtils.executeIfNetworkConnected with a FreezeResultHandler in mode 2
 * (toast on a Boolean and clear the guard) and a JumpActionLambda with index 1. Index 1 posts an
 * index 0 instance through MainThreadPoster. Index 0 needs the frozen state (mState 1) and a
 * non-null mBitmap, caches a copy of the frame and starts the auto chat or the welcome activity
 * with a ChatResultCallback that later unfreezes the fragment. Every path through index 0 clears
 * mClickingJump, as does any index above 2.
 */
package app.recognize;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import androidx.activity.result.contract.ActivityResultContracts;
import app.account.AccountHelper;
import app.face.recognition.FaceRecognitionCallback;
import app.util.PackageUtils;
import app.util.UiUtils;
import app.util.VisionLog;

import common.CommonManager;
import app.thread.MainThreadPoster;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class JumpActionLambda extends Lambda implements Function0 {

    /**
     * 0 performs the jump, 1 posts index 0 through MainThreadPoster, 2 is the click entry, and any
     * other value only clears the guard.
     */
    public final int index;

    public final RecognizeFragment fragment;

    public JumpActionLambda(RecognizeFragment recognizeFragment, int index){
        super(0);
        this.index = index;
        this.fragment = recognizeFragment;
    }

    public final void handleClick(){
        switch (this.index){
            case 0:
                // Jumps only while frozen; every exit path clears mClickingJump so the next click
                // works.
                if (this.fragment.mState != 1) {
                    VisionLog.debug("RecognizeFragment", "not freeze state, return.");
                    this.fragment.mClickingJump = false;
                } else {
                    // mBitmap is the frame set by FreezeResultHandler in mode 0.
                    Bitmap capturedBitmap = this.fragment.mBitmap;
                    if (capturedBitmap == null) {
                        VisionLog.error("RecognizeFragment", "net work already,but bitmap is null");
                        this.fragment.mClickingJump = false;
                    } else {
                        // A copy is cached, not mBitmap itself, because the next freeze recycles
                        // mBitmap; the copy is a mutable ARGB_8888 bitmap stored in a static field
                        // that any instance can overwrite.
                        FaceRecognitionCallback.cachedBitmap = capturedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        Intent intent;
                        Context activity;
                        String packageName;
                        FragmentActivity fragmentActivity;

                        // When logged in or when the fingerprint SDK is enabled, the auto chat
                        // screen opens with callback index 1; otherwise the welcome screen opens
                        // with callback index 0. Both callbacks unfreeze the fragment.
                        if (AccountHelper.getInstance().isLoggedIn()|| CommonManager.isFingerPrintSDKEnable() ) {
                            intent = new Intent();
                            activity = this.fragment.getActivity();

                            if (activity != null) {
                                packageName = activity.getPackageName();

                            } else {

                                packageName = null;
                            }

                            // Skips the jump if there is no activity, because packageName stays null.
                            fragmentActivity = this.fragment.getActivity();
                            if (fragmentActivity != null && packageName != null) {
                                // An explicit component in this app's own package, so only that
                                // activity can receive the intent.
                                intent.setClassName(packageName, "com.vivo.evmevik.chat.auto.AutoChatActivity");
                                PackageUtils.startContractForResult(fragmentActivity, new ActivityResultContracts.StartActivityForResult(), intent,  (new ChatResultCallback(fragment, 1)));
                            }

                            // The guard is cleared as soon as the launch request is made, not when
                            // the activity returns.
                            this.fragment.mClickingJump = false;
                        } else {

                            intent = new Intent();
                            activity = this.fragment.getActivity();

                            if (activity != null) {
                                packageName = activity.getPackageName();

                            } else {

                                packageName = null;
                            }

                            fragmentActivity = this.fragment.getActivity();
                            if (fragmentActivity != null && packageName != null) {
                                intent.setClassName(packageName, "com.vivo.evmevik.chat.guide.WelcomeToChatActivity");
                                PackageUtils.startContractForResult(fragmentActivity, new ActivityResultContracts.StartActivityForResult(), intent,  (new ChatResultCallback(fragment, 0)));
                            }

                            this.fragment.mClickingJump = false;
                        }
                    }
                }
                break;
            case 1:
                // The lambda itself only posts; handleClick with index 0 runs later, when
                // MainThreadPoster runs the posted call.
                MainThreadPoster.post(new JumpActionLambda(this.fragment, 0)::invoke);

                break;
            case 2:
                // mClickingJump guards against repeated clicks while a jump is in
                // progress.
                if (this.fragment.mClickingJump) {
                    VisionLog.debug("RecognizeFragment", "mClickingJump is true");
                } else {
                    // Set before the network check starts, so repeated taps are ignored until a
                    // later stage (index 0, the mode 2 toast or the default case) clears it.
                    this.fragment.mClickingJump = true;
                    VisionLog.info("RecognizeFragment", "jump to chat page.");

                    UiUtils.executeIfNetworkConnected((new FreezeResultHandler(this.fragment,2)

                    ),(new JumpActionLambda(this.fragment,1)));
                }
                break;
            default:
                // Any index above 2 only releases the guard.
                this.fragment.mClickingJump = false;
        }

    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;

        // Every branch calls handleClick, which switches on index itself, so this switch does not
        // change behavior; Unit is returned in every case.
        switch (this.index){
            case 0:
                handleClick();
                break;
            case 1:
                handleClick();
                break;
            case 2:
                handleClick();
                break;
            default:
                handleClick();
        }


        return unit;
    }
}
