package kotlinx.coroutines;

/** The minified build's name for {@link GlobalScope}: a = GlobalScope.INSTANCE. */
public final class W_2 {
    public static final CoroutineScope a = GlobalScope.INSTANCE;

    private W_2() {
    }
}
