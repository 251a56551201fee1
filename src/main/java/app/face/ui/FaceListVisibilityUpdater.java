/*
 * Runs as a coroutine body that matches the visibility of the face list section to the activity's
 * faceInfoList. An empty list hides both the title and the list view. A non-empty list shows both
 * and refreshes the adapter. Views that are not yet bound (null) are skipped. Because it changes
 * views, it has to be launched on the main thread.
 */
package app.face.ui;

import kotlin.ResultKt;
import android.view.View;

import com.vivo.evmevik.facedetect.activity.FaceActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FaceListVisibilityUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FaceActivity activity;

    public FaceListVisibilityUpdater(final FaceActivity activity, final Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return (Continuation) new FaceListVisibilityUpdater(this.activity, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((FaceListVisibilityUpdater) this.create((CoroutineScope) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        final FaceActivity activity = this.activity;
        // GONE also removes the views from layout, so the empty section takes no space.
        if (activity.faceInfoList.isEmpty()) {
            final View faceListTitle = activity.faceListTitle;
            // Each view is checked separately, so an unbound title does not stop the list view
            // from being updated.
            if (faceListTitle != null) {
                faceListTitle.setVisibility(View.GONE);
            }
            final View faceList = activity.faceList;
            if (faceList != null) {
                faceList.setVisibility(View.GONE);
            }
        }
        else {
            final View faceListTitle2 = activity.faceListTitle;
            if (faceListTitle2 != null) {
                faceListTitle2.setVisibility(View.VISIBLE);
            }
            final View faceList2 = activity.faceList;
            if (faceList2 != null) {
                faceList2.setVisibility(View.VISIBLE);
            }
            // The adapter is refreshed only in the non-empty case; when the list is empty it keeps
            // its old data while hidden.
            final androidx.recyclerview.widget.RecyclerView.Adapter faceAdapter = activity.faceAdapter;
            if (faceAdapter != null) {
                // A full data-set refresh rebinds every row, since the list may have changed in
                // any way.
                faceAdapter.notifyDataSetChanged();
            }
        }
        return Unit.INSTANCE;
    }
}
