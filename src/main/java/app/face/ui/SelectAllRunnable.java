/*
 * Focuses a given EditText and puts the cursor at the end of its text. The action code picks a
 * branch, but both branches do the same thing.
 */
package app.face.ui;

import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

import com.vivo.evmevik.facedetect.activity.FaceEditActivity;

public final class SelectAllRunnable implements Runnable {
    public final int action;
    public final EditText view;

    public SelectAllRunnable(EditText editText, int action) {
        this.action = action;
        this.view = editText;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        EditText editText = this.view;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(editText, "$this_apply");
                editText.requestFocus();
                // setSelection with the text length collapses the selection to the end, so "Ann"
                // gets the cursor at index 3 and nothing is highlighted.
                editText.setSelection(editText.getText().length());
                return;
            default:
                Intrinsics.checkNotNullParameter(editText, "$this_apply");
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
                return;
        }
    }
}
