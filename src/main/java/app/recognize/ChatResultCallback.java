/*
 * Activity-result callback that unfreezes the recognize fragment when a chat activity it was
 * registered for returns, whatever the result code or data.
 */
package app.recognize;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.Intrinsics;

public final class ChatResultCallback implements androidx.activity.result.ActivityResultCallback
{

    public final int index;

    public final RecognizeFragment fragment;

    public ChatResultCallback(RecognizeFragment recognizeFragment, int index){
        this.index = index;
        this.fragment = recognizeFragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        // Both branches do the same thing; JumpActionLambda passes 0 for the welcome screen and 1
        // for the auto chat screen, so the index only records which launch created it.
        switch (this.index){
            case 0:
                ActivityResult it = (ActivityResult) result;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                RecognizeFragment.unFreeze(this.fragment);
                break;
            default:
                ActivityResult it2 = (ActivityResult) result;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                RecognizeFragment.unFreeze(this.fragment);
        }

    }
}
