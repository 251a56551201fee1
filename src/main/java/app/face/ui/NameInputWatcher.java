/*
 * Watches text input for the two name fields of FaceEditActivity: type 0 watches roleEdit and any
 * other type watches nicknameEdit. On each change it enforces at most 5 characters, all in the
 * range U+4E00 to U+9FA5, undoing the offending input and logging a message through
 * AnalyzerLogger. Text that passes leads to updated content descriptions and the clear icon. The
 * role path then highlights the matching role in roleAdapter, while the nickname path refreshes
 * the search view. Both end by updating the save button. Only onTextChanged does any work.
 */
package app.face.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.vivo.evmevik.facedetect.R;
import com.vivo.evmevik.facedetect.activity.FaceEditActivity;

import app.facedata.FaceRole;
import app.facedata.FaceRoleAdapter;
import app.ui.AppContext;
import app.util.VisionLog;
import retake.AnalyzerLogger;

import java.util.Iterator;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

public final class NameInputWatcher implements TextWatcher {
    public final int type;
    public final FaceEditActivity activity;

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // index is the loop counter for the role search below and ends as the matched position, or
        // -1 when no role matches.
        int index = 0;
        FaceEditActivity faceEditActivity = this.activity;
        switch (this.type) {
            case 0: {
                EditText roleEdit = faceEditActivity.roleEdit;
                if (roleEdit != null && roleEdit.getText() != null) {
                    int length = roleEdit.getText().length();
                    // An empty field skips validation but still updates content descriptions, the
                    // clear icon, the role selection and the save button.
                    if (length != 0) {
                        // start and count describe the run of count characters just inserted at
                        // start, so end is one past its last character.
                        int end = count + start;
                        // delete(start, end) needs end within the current text; when it is not,
                        // validation is skipped for this event.
                        if (length >= end) {
                            // Example: typing one character into a 5-character field gives length
                            // 6. If all 6 characters are in range, the text is cut back to the
                            // first 5; otherwise only the inserted run from start to end is
                            // removed.
                            if (length > 5) {
                                Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
                                if (pattern.matcher(roleEdit.getText().toString()).matches()) {
                                    // This cut keeps the first 5 characters wherever the insertion
                                    // happened, so text typed in the middle pushes the old tail
                                    // out.
                                    roleEdit.getText().delete(5, length);
                                } else {
                                    roleEdit.getText().delete(start, end);
                                }
                                String string2 = AppContext.getApplication2().getResources().getString(R.string.toast_face_edit_input_max);
                                AnalyzerLogger.log(string2, 0, 10);
                                // Returns early, so the save button state and the updates below
                                // are skipped for this change; the delete triggers this watcher again.
                                return;
                            }
                            // The pattern is matched against the whole field, so accepted text
                            // plus one out-of-range character fails, and only that inserted run is
                            // deleted.
                            Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
                            if (!pattern.matcher(roleEdit.getText().toString()).matches()) {
                                roleEdit.getText().delete(start, end);
                                String string = AppContext.getApplication2().getResources().getString(R.string.toast_face_edit_input_invalid);
                                AnalyzerLogger.log(string, 0, 10);
                                return;
                            }
                        }
                    }
                    // Reached when the text is empty, passes validation, or end lies past the text
                    // length.
                    faceEditActivity.updateContentDescriptions();
                }
                View view = faceEditActivity.roleEdit;
                // The clear icon follows the text only while the field has focus; without focus
                // its visibility is left as it was.
                if (view != null && view.hasFocus()) {
                    EditText editText = faceEditActivity.roleEdit;
                    if (!TextUtils.isEmpty(editText != null ? editText.getText() : null)) {
                        View view2 = faceEditActivity.roleClearIcon;
                        if (view2 != null) {
                            view2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        View view3 = faceEditActivity.roleClearIcon;
                        if (view3 != null) {
                            view3.setVisibility(View.GONE);
                        }
                    }
                }
                FaceRoleAdapter faceRoleAdapter = faceEditActivity.roleAdapter;
                if (faceRoleAdapter != null) {
                    EditText editText2 = faceEditActivity.roleEdit;
                    Editable text;
                    String roleText;
                    if (editText2 != null && (text = editText2.getText()) != null) {
                        roleText = text.toString();
                    } else {
                        roleText = null;
                    }
                    if (!TextUtils.isEmpty(roleText)) {
                        // Linear search for the first role whose roleName equals the text exactly,
                        // using null-safe Intrinsics.areEqual. Example: roles A, B, C with text B
                        // leave index 1; text D runs off the end and sets index to -1.
                        Iterator it = faceRoleAdapter.roles.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                index = -1;
                                break;
                            } else if (Intrinsics.areEqual(roleText, ((FaceRole) it.next()).roleName)) {
                                break;
                            } else {
                                index++;
                            }
                        }
                        if (index >= 0) {
                            faceRoleAdapter.setSelectedPosition(index);
                        } else {
                            // Without an exact match the selection is cleared, so a partly typed
                            // role name highlights nothing.
                            faceRoleAdapter.setSelectedPosition(null);
                        }
                    } else {
                        faceRoleAdapter.setSelectedPosition(null);
                    }
                }
                faceEditActivity.updateSaveButtonState();
                return;
            }
            default: {
                // Same length and character rules as the role branch, applied to nicknameEdit.
                EditText nicknameEdit = faceEditActivity.nicknameEdit;
                if (nicknameEdit != null && nicknameEdit.getText() != null) {
                    int length = nicknameEdit.getText().length();
                    if (length != 0) {
                        int end = count + start;
                        if (length >= end) {
                            if (length > 5) {
                                Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
                                if (pattern.matcher(nicknameEdit.getText().toString()).matches()) {
                                    nicknameEdit.getText().delete(5, length);
                                } else {
                                    nicknameEdit.getText().delete(start, end);
                                }
                                String string2 = AppContext.getApplication2().getResources().getString(R.string.toast_face_edit_input_max);
                                AnalyzerLogger.log(string2, 0, 10);
                                return;
                            }
                            Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
                            if (!pattern.matcher(nicknameEdit.getText().toString()).matches()) {
                                nicknameEdit.getText().delete(start, end);
                                String string = AppContext.getApplication2().getResources().getString(R.string.toast_face_edit_input_invalid);
                                AnalyzerLogger.log(string, 0, 10);
                                return;
                            }
                        }
                    }
                    faceEditActivity.updateContentDescriptions();
                }
                View view = faceEditActivity.nicknameEdit;
                if (view != null && view.hasFocus()) {
                    EditText editText3 = faceEditActivity.nicknameEdit;
                    if (!TextUtils.isEmpty(editText3 != null ? editText3.getText() : null)) {
                        View view2 = faceEditActivity.nicknameClearIcon;
                        if (view2 != null) {
                            view2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        View view3 = faceEditActivity.nicknameClearIcon;
                        if (view3 != null) {
                            view3.setVisibility(View.GONE);
                        }
                    }
                }
                VisionLog.debug("FaceEditActivity", "onTextChanged");
                // In place of role matching, the nickname branch refreshes the suggestion view on
                // every accepted change.
                faceEditActivity.showNicknameSearchView();
                faceEditActivity.updateSaveButtonState();
                return;
            }
        }
    }

    public NameInputWatcher(int type, FaceEditActivity activity) {
        this.type = type;
        this.activity = activity;
    }
}
