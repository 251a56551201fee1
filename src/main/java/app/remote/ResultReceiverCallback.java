/*
 * Forwards results from a remote request into an Android ResultReceiver. The constructor reads the
 * receiver's private mReceiver by reflection and, when it is set, links this object to that
 * binder's death. binderDied then sets a flag that stops later sends from onResult2 and destroy.
 */
package app.remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ResultReceiver;

import com.torviria.core.utils.MiscUtils;

import java.lang.reflect.Field;

import search.skill.SkillBundleHelper;

public final class ResultReceiverCallback extends GptLinkCallbackStub implements IBinder.DeathRecipient {
    /**
     * Looked up once and shared by all instances. If the lookup fails, the constructor logs the
     * error and continues without a death link.
     */
    public static Field receiverField;
    public final Bundle extras;
    public ResultReceiver receiver;
    /**
     * volatile because binderDied runs on a binder thread while results may be sent from another
     * thread.
     */
    public volatile boolean dead = false;

    public ResultReceiverCallback(ResultReceiver receiver, Bundle extras) {
        this.receiver = receiver;
        this.extras = extras;
        try {
            Field receiverField = ResultReceiverCallback.receiverField;
            if (receiverField == null) {
                try {
                    receiverField = ResultReceiver.class.getDeclaredField("mReceiver");
                    ResultReceiverCallback.receiverField = receiverField;
                    ResultReceiverCallback.receiverField.setAccessible(true);
                } catch (Exception e) {
                    MiscUtils.e("ResultReceiverCallback", "", e);
                }
                receiverField = ResultReceiverCallback.receiverField;
            }
            IInterface iInterface = (IInterface)receiverField.get(receiver);
            if (iInterface != null) {
                iInterface.asBinder().linkToDeath(this, 0);
            }
        } catch (Exception e2) {
            MiscUtils.e("ResultReceiverCallback", "", e2);
        }
    }

    @Override
    public final void onResult2(CallResult response, boolean isFinal, Bundle bundle) {
        // A dead or already cleared receiver is skipped. The reference is kept while a stream is
        // still delivering results and cleared after the final result.
        if (!this.dead && this.receiver != null) {
            // The bundle's retCode becomes the result code and defaults to 1 when absent.
            int type = bundle.getInt("retCode", 1);
            SkillBundleHelper.copyExtras(bundle, this.extras);
            this.receiver.send(type, bundle);
        }
        if (isFinal) {
            this.receiver = null;
        }
    }

    @Override
    public final void binderDied() {
        this.dead = true;
    }

    @Override
    public final void destroy() {
        if (!this.dead && this.receiver != null) {
            // A live receiver gets code 1 with no data, and is then dropped so nothing more is
            // sent.
            this.receiver.send(1, null);
        }
        this.receiver = null;
    }
}
