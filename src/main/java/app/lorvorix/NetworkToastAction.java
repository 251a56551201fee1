/*
 * Shows one of two toasts for a Boolean: true gives cm_network_error_tips and false gives
 * cm_disconnect_please_check. A single shared instance is exposed.
 */
package app.lorvorix;

import app.util.FeedbackUtils;

import com.vivo.evmevik.recognize.R;

public final class NetworkToastAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final NetworkToastAction networkToastAction = new NetworkToastAction(1);

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            FeedbackUtils.showToastRes(R.string.cm_network_error_tips);
        } else {
            FeedbackUtils.showToastRes(R.string.cm_disconnect_please_check);
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * The int goes to Lambda as the arity, and the shared instance passes 1, as Function1 needs.
     */
    public NetworkToastAction(int i) {
        super(i);
    }
}
