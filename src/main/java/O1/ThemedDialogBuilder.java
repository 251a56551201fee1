package O1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The minified build's themed alert-dialog builder: {@code a} collects the title, message, view
 * and the three buttons, and {@code a.a()} creates the dialog.
 */
public final class E_2 {
    public final Params a;

    public E_2(Context context, int themeResId) {
        this.a = new Params(new AlertDialog.Builder(context, themeResId));
    }

    public static final class Params {
        private final AlertDialog.Builder builder;

        Params(AlertDialog.Builder builder) {
            this.builder = builder;
        }

        /** Title from a string resource. */
        public Params p(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        /** Title text. */
        public Params q(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Message text. */
        public Params g(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Positive button from a string resource. */
        public Params n(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** Negative button from a string resource. */
        public Params h(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /** Neutral button from a string resource. */
        public Params j(int textId, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(textId, listener);
            return this;
        }

        /** Positive button text. */
        public Params o(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Negative button text. */
        public Params i(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** Neutral button text. */
        public Params k(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(text, listener);
            return this;
        }

        /** Content view. */
        public Params s(View view) {
            builder.setView(view);
            return this;
        }

        /** Creates the dialog. */
        public Dialog a() {
            return builder.create();
        }
    }
}
