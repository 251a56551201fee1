/*
 * Background task that, given a view, context, decoder reference and URI, checks on a worker
 * thread that all three weakly held objects still exist before starting decoder setup, and logs
 * any exception as a failure to initialise the bitmap decoder.
 */
package app.subsampling;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.widget.l1_2;

import app.resources.ClassRef;
import decoder.ResourceRef;
import app.util.VisionLog;

import java.lang.ref.WeakReference;
import java.util.List;

public final class TilesInitTask extends AsyncTask {
    /**
     * Held weakly so the task doesn't keep the view, context or decoder reference alive; if any
     * one has been collected, doInBackground skips the work and returns null without logging.
     */
    public final WeakReference viewRef;
    public final WeakReference contextRef;
    public final WeakReference decoderRef;
    public final Uri uri;

    public TilesInitTask(CallbackWrapper callbackWrapper, Context context, ResourceRef resourceRef, Uri uri) {
        this.viewRef = new WeakReference(callbackWrapper);
        this.contextRef = new WeakReference(context);
        this.decoderRef = new WeakReference(resourceRef);
        this.uri = uri;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        try {
            this.uri.toString();
            Context context = (Context) this.contextRef.get();
            ResourceRef resourceRef = (ResourceRef) this.decoderRef.get();
            CallbackWrapper callbackWrapper = (CallbackWrapper) this.viewRef.get();
            if (context != null && resourceRef != null && callbackWrapper != null) {
                callbackWrapper.log("TilesInitTask.doInBackground");
                // The decoder is created by reflection from the type held by the ClassRef, so a
                // ResourceRef that is not a ClassRef, or a type without a usable no-argument
                // constructor, lands in the catch below.
                l1_2.v(((ClassRef) resourceRef).type.newInstance());
                throw null;
            }
        } catch (Exception e5) {
            List pendingTasks = CallbackWrapper.pendingTasks;
            VisionLog.errorWithThrowable("m", "Failed to initialise bitmap decoder", e5);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        int[] dimensions = (int[]) result;
        CallbackWrapper callbackWrapper = (CallbackWrapper) this.viewRef.get();
    }
}
