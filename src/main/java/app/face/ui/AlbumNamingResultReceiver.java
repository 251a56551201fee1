/*
 * Handles the result of the album intelligent-naming skill request. The result code is logged and
 * converted to a status. On any non-zero status it logs the bundle's "log" entry and launches the
 * load-failed task on the IO dispatcher. On status 0 it parses the bundle's "rspForUpstream" JSON,
 * takes its "data" array and builds one ImageNaming per usable entry from imageId, groupName and
 * an optional rect string. The resulting list goes to the activity's
 * importAlbumIntelligentNamings. Any exception thrown inside the try block also ends in the
 * load-failed task.
 */
package app.face.ui;

import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.l1_2;

import app.compat.StringLogHelper;
import app.util.JsonUtil;
import app.util.VisionLog;
import image.intelligent.ImageNaming;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.vivo.evmevik.facedetect.activity.FaceActivity;
import dialog.ConfigHolder;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import enums.FileNameUtil;
import skill.client.SkillResultCallback;
import app.collection.CollectionUtils;
import text.StringUtils;
import coroutine.CoroutineLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import kotlinx.coroutines.Dispatchers;

public final class AlbumNamingResultReceiver extends SkillResultCallback {
    public final FaceActivity activity;
    /**
     * Scope used only to launch the load-failed task.
     */
    public final CoroutineScope scope;

    public AlbumNamingResultReceiver(final FaceActivity activity, final CoroutineScope scope) {
        this.activity = activity;
        this.scope = scope;
        this.requestId = "";
    }

    @Override
    public final void sendResult(final ConfigHolder configHolder, final int n, final Bundle bundle) {
        final CoroutineScope scope = this.scope;
        l1_2.C(n, "code");
        final FaceActivity activity = this.activity;
        VisionLog.debug("FaceActivity", "requestAlbumIntelligentNamings request.id=" + (String) configHolder.id + " code=" + StringLogHelper.describeRunStatus(n));
        try {
            // Status 0 is the only path that parses a response; every other value ends in the
            // load-failed task.
            final int status = FileNameUtil.toStatus(n);
            if (status != 0) {
                final StringBuilder sb = new StringBuilder();
                sb.append("requestAlbumIntelligentNamings result=");
                String string = null;
                // With no bundle, the log line shows "null".
                if (bundle != null) {
                    string = bundle.getString("log");
                }
                sb.append(string);
                VisionLog.debug("FaceActivity", sb.toString());
                // Statuses 1 and 4 (no result, -1) and every other non-zero status close the
                // loading dialog with the load-failed toast.
                if (status != 1 && status != 4) {
                    CoroutineLauncher.launch(scope, Dispatchers.getIO(), (Function2) (job, continuation) -> ShowAlbumLoadFailedTaskKt.showAlbumLoadFailedTask(activity, (Continuation) continuation), 2);
                    return;
                }
                CoroutineLauncher.launch(scope, Dispatchers.getIO(), (Function2) (job, continuation) -> ShowAlbumLoadFailedTaskKt.showAlbumLoadFailedTask(activity, (Continuation) continuation), 2);
                return;
            }
            else {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append("requestAlbumIntelligentNamings result=");
                String string2;
                if (bundle != null) {
                    string2 = bundle.getString("rspForUpstream");
                }
                else {
                    string2 = null;
                }
                sb2.append(string2);
                VisionLog.debug("FaceActivity", sb2.toString());
                final Gson gson = JsonUtil.gson;
                HashMap hashMap;
                // An empty or missing response leaves the map null and the data value null. Gson
                // serializes that null as "null" and parses it back to null, so the activity is
                // still called, with an empty list.
                if (TextUtils.isEmpty(string2)) {
                    hashMap = null;
                }
                else {
                    final Gson gson2 = JsonUtil.gson;
                    Intrinsics.checkNotNull(gson2);
                    // Parsing into a raw HashMap lets Gson choose the value types: nested objects
                    // become LinkedTreeMap, arrays become ArrayList and numbers become Double,
                    // which is why the entries are read as LinkedTreeMap and imageId as Double.
                    hashMap = gson2.fromJson(string2, HashMap.class);
                }
                final HashMap<Object, Object> hashMap2 = hashMap;
                VisionLog.debug("FaceActivity", "requestAlbumIntelligentNamings response=" + hashMap2);
                Object value;
                if (hashMap2 != null) {
                    value = hashMap2.get("data");
                }
                else {
                    value = null;
                }
                final Gson gson3 = JsonUtil.gson;
                Intrinsics.checkNotNull(gson3);
                // The value is serialized and parsed again so that "data" ends up as an ArrayList.
                // A "data" value of another JSON shape makes the parse or the loop's casts throw,
                // which the catch handles.
                final ArrayList arrayList = gson3.fromJson(gson3.toJson(value), ArrayList.class);
                final ArrayList<ImageNaming> list = new ArrayList<ImageNaming>();
                if (arrayList != null) {
                    for (final LinkedTreeMap entry : (Iterable<LinkedTreeMap>) arrayList) {
                        // A missing key yields null here, and that entry is skipped further down.
                        final Double imageId = (Double) entry.get("imageId");
                        final String s = (String) entry.get("groupName");
                        // The rect must arrive as a string; any other JSON type fails the cast and
                        // sends the whole batch to the catch.
                        final String s2 = (String) entry.get("rect");
                        ArrayList arrayList2;
                        if (s2 != null) {
                            // rect is stored as four comma separated numbers
                            final List split = StringUtils.split(s2, new String[] { "," });
                            // Example: "10,20,110,220" becomes [10.0, 20.0, 110.0, 220.0]. Parts
                            // beyond the fourth are ignored. Fewer than four parts, or a part that
                            // is not a number, throws and sends the whole batch to the catch.
                            arrayList2 = CollectionUtils.toArrayList(new Double[] { Double.parseDouble((String) split.get(0)), Double.parseDouble((String) split.get(1)), Double.parseDouble((String) split.get(2)), Double.parseDouble((String) split.get(3)) });
                        }
                        else {
                            arrayList2 = null;
                        }
                        // Entries need both an imageId and a non-empty groupName; a null rect is
                        // allowed.
                        if (imageId != null && !TextUtils.isEmpty(s)) {
                            // The cast drops any fraction, so 12345.0 becomes 12345.
                            final long n3 = (long) imageId.doubleValue();
                            Intrinsics.checkNotNull(s);
                            list.add(new ImageNaming(n3, s, arrayList2));
                        }
                    }
                }
                // Called for every successful status, even when no entry survived the filters.
                activity.importAlbumIntelligentNamings(list);
                return;
            }
        }
        catch (Exception ex) {
            VisionLog.errorWithThrowable("FaceActivity", "requestAlbumIntelligentNamings error", ex);
            // A failure while parsing or importing also ends with the load-failed toast.
            CoroutineLauncher.launch(scope, Dispatchers.getIO(), (Function2) (job, continuation) -> ShowAlbumLoadFailedTaskKt.showAlbumLoadFailedTask(activity, (Continuation) continuation), 2);
        }
    }
}
