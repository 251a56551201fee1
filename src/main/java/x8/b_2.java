package x8;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** The minified build's name for kotlinx.coroutines' builders as Java calls them. */
public final class b_2 {
    private b_2() {
    }

    /**
     * launch with default arguments: bit 1 of mask leaves out the context (the scope's own is
     * used), bit 2 leaves out the start mode (DEFAULT).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Job Q(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        if ((mask & 1) != 0 || context == null) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        return BuildersKt.launch(scope, context, CoroutineStart.DEFAULT, block);
    }
}
