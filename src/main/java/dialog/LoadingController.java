/*
 * Creates the progress bar for the given context and exposes that same object twice: as the typed
 * progressBar for calls on the bar, and as the plain View to add to a layout.
 */
package dialog;

import android.content.Context;
import android.view.View;

import com.torviria.widget.components.progress.VProgressBar;

/**
 * The loading row's progress (AbstractDialogBuilder.setLoading): an indeterminate VProgressBar,
 * which callers read as progressBar, and the view the row adds.
 */
public final class LoadingController {
    public final VProgressBar progressBar;
    public final View view;

    public LoadingController(Context context) {
        this.progressBar = new VProgressBar(context);
        this.view = this.progressBar;
    }
}
