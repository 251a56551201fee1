package download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Stand-in for the maker's webview SDK download handler: a file the page links to is handed to the
 * system (the browser or a download app) to fetch.
 */
public final class DownloadHandler implements DownloadListener {
    public final int type;
    public final Context context;

    public DownloadHandler(int type, Context context) {
        this.type = type;
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logging.WebLog.warn("DownloadHandler", "no app to download " + url);
        }
    }
}
