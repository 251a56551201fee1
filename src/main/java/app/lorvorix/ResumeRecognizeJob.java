package app.lorvorix;

/**
 * Coroutine body that calls unFreeze on the fragment and returns at once without suspending.
 */
public final class ResumeRecognizeJob extends H6.h_2 implements N6.c_2 {
    public final LiveRecognizeFragment fragment;

    public ResumeRecognizeJob(LiveRecognizeFragment liveRecognizeFragment, F6.e_2 continuation) {
        super(2, continuation);
        this.fragment = liveRecognizeFragment;
    }

    @Override
    public final F6.e_2 create(Object obj, F6.e_2 continuation) {
        return new ResumeRecognizeJob(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh instance per launch, so the job carries no state between runs.
        ResumeRecognizeJob resumeRecognizeJob = (ResumeRecognizeJob) create(obj, (F6.e_2) obj2);
        D6.q_2 unit = D6.q_2.a;
        resumeRecognizeJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int defaultState = LiveRecognizeFragment.DEFAULT_STATE;
        this.fragment.unFreeze();
        return D6.q_2.a;
    }
}
