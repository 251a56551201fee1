/*
 * Runs as a two-argument coroutine body: when resumed, it shows a network-unavailable toast and
 * then asks the controller to show its environment error dialog. `create` makes a fresh instance
 * bound to a given continuation. `invoke` creates one and runs `invokeSuspend` on it immediately
 * with unit.
 */
package modeldownload;

import com.vivo.evmevik.common.R;

import app.util.FeedbackUtils;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class NetworkUnavailableLambda extends H6.h_2 implements N6.c_2 {
    public final ModelDownloadController this$0;

    public NetworkUnavailableLambda(ModelDownloadController modelDownloadController,
                                    F6.e_2 continuation) {
        super(2, continuation);
        this.this$0 = modelDownloadController;
    }

    @Override
    public final F6.e_2 create(Object obj, F6.e_2 continuation) {
        return new NetworkUnavailableLambda(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NetworkUnavailableLambda lambda = (NetworkUnavailableLambda) create((CoroutineScope) obj, (F6.e_2) obj2);
        D6.q_2 unit = D6.q_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        G6.a_2 coroutineSingletons = G6.a_2.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, before the toast or dialog appear.
        ResultKt.throwOnFailure(obj);
        FeedbackUtils.showToastRes(R.string.cm_network_unavailable);
        this.this$0.showEnvErrorDialog();
        return D6.q_2.a;
    }
}
