package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.VisionLog;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class BaseFragment extends Fragment implements CoroutineScope {
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();

    @Override
    public final CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    public final void withActivity(Function1 block) {
        // The block is skipped and only logged when the activity is missing, finishing or
        // destroyed, so it never receives a dead activity.
        boolean notAlive = (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed());
        if (notAlive) {
            VisionLog.debug("BaseFragment", "checkActivityAlive activity is null or isFinishing or isDestroyed");
            return;
        }
        FragmentActivity fragmentActivity = getActivity();
        Intrinsics.checkNotNull(fragmentActivity);
        block.invoke(fragmentActivity);
    }

    /**
     * @param runnable 在协程中执行的任务
     */
    public final void runInBackground(Runnable runnable) {
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        // The task is launched in this fragment's main scope with the main dispatcher rather than
        // the Default dispatcher that is read above, so the name does not mean it runs off the main
        // thread.
        BuildersKt.launch(this, MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT, new RunnableCoroutine(runnable, null));
    }
}
