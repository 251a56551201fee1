package app.lorvorix;

import app.model.IDialog;

/**
 * Coroutine that stops the current model if one is set; with no model it does nothing.
 */
public final class StopModelJob extends H6.h_2 implements N6.c_2 {
    public final LiveRecognizeFragment fragment;

    public StopModelJob(LiveRecognizeFragment liveRecognizeFragment, F6.e_2 continuation) {
        super(2, continuation);
        this.fragment = liveRecognizeFragment;
    }

    @Override
    public final F6.e_2 create(Object obj, F6.e_2 continuation) {
        return new StopModelJob(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StopModelJob stopModelJob = (StopModelJob) create(obj, (F6.e_2) obj2);
        D6.q_2 unit = D6.q_2.a;
        stopModelJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IDialog dialogController = this.fragment.currentModel;
        if (dialogController != null) {
            dialogController.stop();
        }
        return D6.q_2.a;
    }
}
