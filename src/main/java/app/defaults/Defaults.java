package app.defaults;

public abstract class Defaults {
    /**
     * One shared instance, built with kind 1 around Listener.DEFAULT.
     */
    public static final Listener DEFAULT_LISTENER = new Listener(1, Listener.DEFAULT);
}
