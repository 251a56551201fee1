/*
 * Coroutine body that calls stop on the fragment's current model and does nothing when none is
 * set. LiveRecognizeCallback launches it on Dispatchers.Default during a freeze, so stop runs on a
 * Default worker thread.
 */
package app.lorvorix;

import app.model.IDialog;

public final class StopModelJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LiveRecognizeFragment fragment;

    public StopModelJob(LiveRecognizeFragment liveRecognizeFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = liveRecognizeFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new StopModelJob(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StopModelJob stopModelJob = (StopModelJob) create(obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        stopModelJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // currentModel is read when the job runs, so a model swapped in after the launch is the
        // one that gets stopped.
        IDialog dialogController = this.fragment.currentModel;
        if (dialogController != null) {
            dialogController.stop();
        }
        return kotlin.Unit.INSTANCE;
    }
}
