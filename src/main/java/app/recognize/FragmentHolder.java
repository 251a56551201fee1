package app.recognize;

/**
 * Wraps the fragment so it can be passed as an image request listener.
 */
public final class FragmentHolder {

    public final RecognizeFragment fragment;

    public FragmentHolder(RecognizeFragment recognizeFragment) {
        this.fragment = recognizeFragment;
    }
}
