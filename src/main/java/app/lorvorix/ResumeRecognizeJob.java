/*
 * Coroutine body whose only work is calling unFreeze on the fragment. invoke creates a fresh
 * instance for the given continuation and runs the body straight away without suspending,
 * returning Unit.
 */
package app.lorvorix;

public final class ResumeRecognizeJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LiveRecognizeFragment fragment;

    public ResumeRecognizeJob(LiveRecognizeFragment liveRecognizeFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = liveRecognizeFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ResumeRecognizeJob(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResumeRecognizeJob resumeRecognizeJob = (ResumeRecognizeJob) create(obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        resumeRecognizeJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The fragment is captured at construction, so unFreeze runs on the fragment that created
        // the job, on whatever dispatcher the launcher chose.
        this.fragment.unFreeze();
        return kotlin.Unit.INSTANCE;
    }
}
