package kotlinx.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.a_2;
import kotlinx.coroutines.internal.u_2;
import launch.CoroutineLauncher;
import app.lazy.ErrorInfo;

public final class A0_2
    extends u_2
{

    /**
     * Holds a pending (context, old value) pair that still has to be restored.
     */
    public ThreadLocal d;

    /**
     * Clears the pending pair. Returns true if there was one to clear.
     */
    public final boolean S()
    {
        ThreadLocal cur = d;
        // Returns false when nothing is pending, so callers can tell whether the restore is theirs
        // to do.
        if (cur.get() == null)
            return false;
        cur.set(null);
        return true;
    }

    public A0_2(Continuation continuation, CoroutineContext context)
    {
        super(continuation, context);
    }

    /**
     * Restores any pending thread context, then resumes the wrapped continuation
     * with its own context applied.
     */
    @Override
    public final void k(Object obj)
    {

	// A pair left pending by an earlier resume is restored and cleared first, so that context is
	// back before this resume installs its own.
	ErrorInfo errorinfo = (ErrorInfo)d.get();

	if (errorinfo != null) {
	    a_2.a((CoroutineContext)errorinfo.first, errorinfo.second);
	    d.set(null);
	}

	obj = com.torviria.core.utils.MiscUtils.Y(obj);
	Continuation continuation = c;
	CoroutineContext coroutinecontext = continuation.getContext();
	Object oldValue = a_2.d(coroutinecontext, null);
        A0_2 undispatched = null;
        // An undispatched completion is looked up only when updating the context returned
        // something other than a_2.h.
        if (oldValue != a_2.h)
            undispatched = CoroutineLauncher.undispatchedCompletion(continuation, coroutinecontext, oldValue);
        try
        {
            continuation.resumeWith(obj);
        }
        finally
        {
            // Restore when there is no undispatched completion, or when S found its pending pair
            // still set. A false from S means the pair was already cleared, so the restore is
            // skipped.
            if (undispatched == null || undispatched.S())
                a_2.a(coroutinecontext, oldValue);
        }
    }
}
