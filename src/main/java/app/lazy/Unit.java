package app.lazy;

public final class Unit {
    /**
     * Single shared instance; toString always returns the same fixed text.
     */
    public static final Unit INSTANCE = new Unit();

    /** The same instance, under the name AutoChatActivity reads. */
    public static final Unit instance = INSTANCE;

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
