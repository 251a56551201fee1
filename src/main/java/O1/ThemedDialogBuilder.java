/*
 * Wraps one AlertDialog.Builder bound to the given context and theme. Callers chain the Params
 * setters, each of which forwards to that builder and returns the same Params, and then call
 * create. All settings live in the one builder, so a later call for the same slot replaces the
 * earlier value. Params can only be made by the outer constructor, so every dialog it creates
 * carries the theme passed there.
 */
package O1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The minified build's themed alert-dialog builder: {@code params} collects the title, message, view
 * and the three buttons, and {@code params.create()} creates the dialog.
 */
public final class ThemedDialogBuilder {
    /**
     * Final and set once in the constructor, so every setter call on it reaches the same builder.
     */
    public final Params params;

    public ThemedDialogBuilder(Context context, int themeResId) {
        // The theme resource id goes straight to AlertDialog.Builder; 0 makes it use the context's
        // default alert-dialog theme.
        this.params = new Params(new AlertDialog.Builder(context, themeResId));
    }

    public static final class Params {
        private final AlertDialog.Builder builder;

        /**
         * Package-private, so code outside the package reaches a Params only through a
         * ThemedDialogBuilder.
         */
        Params(AlertDialog.Builder builder) {
            this.builder = builder;
        }

        /** Title from a string resource. */
        public Params setTitle(int titleId) {
            // The resource-id and text overloads write the same title slot, so whichever is called
            // last wins.
            builder.setTitle(titleId);
            return this;
        }

        /** Title text. */
        public Params setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Message text. */
        public Params setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Positive button from a string resource. */
        public Params setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // The resource-id and text overloads of each button write the same slot, e.g.
            // setPositiveButton with an id and then with text keeps the text.
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** Negative button from a string resource. */
        public Params setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /** Neutral button from a string resource. */
        public Params setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(textId, listener);
            return this;
        }

        /** Positive button text. */
        public Params setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Negative button text. */
        public Params setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** Neutral button text. */
        public Params setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(text, listener);
            return this;
        }

        /** Content view. */
        public Params setView(View view) {
            builder.setView(view);
            return this;
        }

        /** Creates the dialog. */
        public Dialog create() {
            // Builds the dialog without showing it; the caller must call show on the result.
            return builder.create();
        }
    }
}
