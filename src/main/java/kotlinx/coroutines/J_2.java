package kotlinx.coroutines;

/**
 * The minified build's name for {@link Dispatchers}' fields: a = Default, b = Unconfined, c = IO.
 */
public final class J_2 {
    public static final CoroutineDispatcher a = Dispatchers.getDefault();
    public static final CoroutineDispatcher b = Dispatchers.getUnconfined();
    public static final CoroutineDispatcher c = Dispatchers.getIO();

    private J_2() {
    }
}
