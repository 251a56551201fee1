/*
 * Click handler bound to one face row: on click it forwards the row's id, avatar URL, nickname and
 * role name to the adapter's listener, and does nothing when no listener is set. The listener is
 * read at click time, so a listener installed after binding still receives the clicks.
 */
package app.facedata;

import android.view.View;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class FaceItemClickListener implements View.OnClickListener {
    public final FaceListAdapter adapter;
    public final FaceData item;
    public final int type;

    public FaceItemClickListener(FaceListAdapter adapter, FaceData faceData, int type) {
        this.type = type;
        this.adapter = adapter;
        this.item = faceData;
    }

    @Override
    public final void onClick(View it) {
        int i = this.type;
        FaceData faceData = this.item;
        FaceListAdapter faceListAdapter = this.adapter;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(faceListAdapter, "this$0");
                Intrinsics.checkNotNullParameter(faceData, "$item");
                // The adapter stores the listener as a plain Function; it must be a four-argument
                // function taking (Integer, String, String, String), or the cast or the invoke
                // fails.
                Function4 callback = (Function4) faceListAdapter.listener;
                if (callback != null) {
                    callback.invoke(faceData.faceId, faceData.avatarUrl, faceData.nickname, faceData.roleName);
                }
                break;
            // Any type other than 0 runs the same forwarding as case 0.
            default:
                Intrinsics.checkNotNullParameter(faceListAdapter, "this$0");
                Intrinsics.checkNotNullParameter(faceData, "$item");
                Function4 callback2 = (Function4) faceListAdapter.listener;
                if (callback2 != null) {
                    callback2.invoke(faceData.faceId, faceData.avatarUrl, faceData.nickname, faceData.roleName);
                    break;
                }
                break;
        }
    }
}
