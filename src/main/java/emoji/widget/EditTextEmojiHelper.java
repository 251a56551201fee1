package emoji.widget;

import android.widget.EditText;

import common.SharedHelper;

/**
 * A helper class that adds emoji processing to an {@link EditText}: it registers an
 * {@link EditTextTextWatcher} on the view and installs the shared emoji editable factory.
 */
public final class EditTextEmojiHelper {
    /**
     * Constructing the helper has side effects on the view: a text watcher is added and its
     * editable factory is replaced.
     */
    public final EditTextHelperImpl helper;

    /**
     * Create new instance of the EditTextEmojiHelper with the given params.
     *
     * @param editText editText widget
     */
    public EditTextEmojiHelper(EditText editText) {
        super();
        SharedHelper.checkNotNull(editText, "editText cannot be null");
        helper = new EditTextHelperImpl(editText);
    }

    public static final class EditTextHelperImpl
            extends EditTextHelperBase {
        public final EditText editText;
        public final EditTextTextWatcher watcher;
        public EditTextHelperImpl(EditText editText) {
            this.editText = editText;
            watcher = new EditTextTextWatcher(editText);
            // A watcher is added on every construction, so two helpers on the same view register
            // two watchers.
            editText.addTextChangedListener(watcher);
            // lazily create the shared factory instance
            if (EmojiEditableFactory.instance == null) {
                synchronized (EmojiEditableFactory.LOCK) {
                    if (EmojiEditableFactory.instance == null) {
                        EmojiEditableFactory.instance = new EmojiEditableFactory();
                    }
                }
            }
            editText.setEditableFactory(EmojiEditableFactory.instance);
        }
    }

    public static class EditTextHelperBase {}
}
