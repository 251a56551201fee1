package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.coroutine.CoroutineHelper;
import app.util.VisionLog;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.J_2;

public class BaseFragment extends Fragment implements CoroutineScope {
    public final kotlinx.coroutines.internal.c_2 scope = CoroutineHelper.mainScope();

    @Override
    public final F6.j_2 getCoroutineContext() {
        return scope.a;
    }

    public final void withActivity(N6.b_2 block) {
        // The block is skipped and only logged when the activity is missing, finishing or
        // destroyed, so it never receives a dead activity.
        boolean notAlive = (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed());
        if (notAlive) {
            VisionLog.debug("BaseFragment", "checkActivityAlive activity is null or isFinishing or isDestroyed");
            return;
        }
        FragmentActivity fragmentActivity = getActivity();
        d2.c_2.h(fragmentActivity);
        block.invoke(fragmentActivity);
    }

    /**
     * @param runnable 在协程中执行的任务
     */
    public final void runInBackground(Runnable runnable) {
        kotlinx.coroutines.scheduling.d_2 dispatcher = J_2.a;
        // The task is launched in this fragment's main scope with the q_2.a context rather than
        // the J_2.a dispatcher that is read above, so the name does not mean it runs off the main
        // thread.
        x8.b_2.Q(this, kotlinx.coroutines.internal.q_2.a, new RunnableCoroutine(runnable, null), 2);
    }
}
