/*
 * Implements Function3 so it can stand where a Kotlin lambda of view, progress bar and label is
 * expected; it keeps only the status view, for its context.
 */
package app.dialog

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torviria.widget.components.progress.VProgressBar
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.widget.MultiStatusView

/**
 * Styles the loading page of a [MultiStatusView]: the progress bar in its default look and the
 * "loading" text in the refresh colour. (The minified build ran this as one branch of
 * [ProgressBinder], whose other branch is the Kotlin type checker's and stays out of the build.)
 */
class LoadingViewBinder(private val statusView: MultiStatusView) : Function3<View?, VProgressBar?, TextView?, Unit> {
    override fun invoke(loadingView: View?, progressBar: VProgressBar?, textView: TextView?) {
        progressBar?.k(statusView.context, 0)
        // Text and colour are looked up through the status view's context on every call, so they
        // follow its current locale and theme; a null bar or label is skipped.
        if (textView != null) {
            textView.text = statusView.context.getString(R.string.progress_loading)
            textView.setTextColor(ContextCompat.getColor(statusView.context, R.color.refresh_head_color))
        }
    }
}
