/*
 * Handles button presses in the face edit dialogs, with the action code picking the branch. Code 0
 * writes the face entry with the current avatar and then closes or replaces the screen. Code 1
 * reports an edit event, deletes the face row from table_face and notifies FaceMemory. Any other
 * code only reports an edit event. PopupListeners builds the delete confirmation with codes 1 and
 * 2.
 */
package app.face.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import app.event.IdGenerator;
import app.event.VoiceSettingEvent;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import entity.FaceEntry;
import app.face2.FaceNativeHelper;
import app.face.FaceDao;
import app.data.face.FaceRepository;
import app.util.VisionLog;

import com.vivo.evmevik.facedetect.activity.FaceEditActivity;
import com.vivo.evmevik.facedetect.activity.FacePhotoActivity;
import com.vivo.evmevik.recognize.algorithm.FaceMemory;

import java.util.ArrayList;

public final class FaceEditDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final FaceEditActivity owner;

    public FaceEditDialogListener(int action, FaceEditActivity owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        // Reused per branch: it holds the delete row count in code 1 and the role text in the
        // default branch. Left null, it means there was no count or no role view.
        Object obj = null;
        FaceEditActivity faceEditActivity = this.owner;
        switch (i2) {
            case 0:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                if (faceEditActivity.pageMode == 0) {
                    IdGenerator.reportEvent("A678|10113", new VoiceSettingEvent("0", 4));
                }
                // The entry carries faceId, null and faceAvatarUrl. The stats event above is sent
                // only in page mode 0.
                FaceNativeHelper.updateFaceInDatabase(new FaceEntry(faceEditActivity.faceId, null, faceEditActivity.faceAvatarUrl));
                // From page source 1 in mode 0, the screen is replaced by FacePhotoActivity. From
                // source 1 in any other mode nothing more happens and the screen stays open. From
                // any other source it just finishes.
                if (faceEditActivity.pageFrom == 1) {
                    if (faceEditActivity.pageMode == 0) {
                        faceEditActivity.finish();
                        // getIdentifier looks up the platform's close animations by name and
                        // returns 0 for a missing one, which overridePendingTransition treats as
                        // no animation.
                        faceEditActivity.overridePendingTransition(faceEditActivity.getResources().getIdentifier("activity_close_enter", "anim", "android"), faceEditActivity.getResources().getIdentifier("activity_close_exit", "anim", "android"));
                        faceEditActivity.startActivity(new Intent(faceEditActivity, FacePhotoActivity.class));
                        return;
                    }
                    return;
                }
                faceEditActivity.finish();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                if (faceEditActivity.pageMode == 1) {
                    EditText textView = faceEditActivity.nicknameEdit;
                    // A missing nickname view makes String.valueOf report the text "null". The
                    // role text below works the same way.
                    String valueOf = String.valueOf(textView != null ? textView.getText() : null);
                    EditText textView2 = faceEditActivity.roleEdit;
                    FaceEditActivity.reportEditEvent(valueOf, String.valueOf(textView2 != null ? textView2.getText() : null), "2");
                }
                int faceId = faceEditActivity.faceId;
                // Negative ids are never deleted, and nothing is deleted when the repository no
                // longer holds this id. The screen still finishes in both cases.
                if (faceId >= 0) {
                    FaceRepository repository = FaceRepository.Companion.getInstance();
                    if (repository.getFaceById(faceId) != null) {
                        FaceDao faceDao = repository.faceDao;
                        boolean deleteOk = true;
                        try {
                            SQLiteDatabase sQLiteDatabase = faceDao.db;
                            if (sQLiteDatabase != null) {
                                obj = Integer.valueOf(sQLiteDatabase.delete("table_face", "id = ?", new String[]{String.valueOf(faceId)}));
                            }
                        } catch (Exception unused) {
                            deleteOk = false;
                        }
                        // Success needs no exception, an open database and at least one deleted
                        // row. Only then is FaceMemory sent code 3 with a one-element id list, for
                        // example [7] for face 7.
                        if (!deleteOk || obj == null || ((Integer) obj).intValue() == 0) {
                        } else {
                            VisionLog.debug("FaceNativeHelper", "deleteFaceFeatureToDataBase success:" + faceId);
                            ArrayList ids = CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(faceId)});
                            FaceMemory.getInstance().dispatchFaceLoad(3, ids);
                        }
                    }
                }
                faceEditActivity.finish();
                return;
            default:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                if (faceEditActivity.pageMode == 1) {
                    EditText textView3 = faceEditActivity.nicknameEdit;
                    String valueOf2 = String.valueOf(textView3 != null ? textView3.getText() : null);
                    EditText textView4 = faceEditActivity.roleEdit;
                    if (textView4 != null) {
                        obj = textView4.getText();
                    }
                    // Reuses obj for the role text, so String.valueOf gives "null" when there is
                    // no role view.
                    FaceEditActivity.reportEditEvent(valueOf2, String.valueOf(obj), "3");
                    return;
                }
                return;
        }
    }
}
