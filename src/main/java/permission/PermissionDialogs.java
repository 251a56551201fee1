/*
 * Decides whether to show a dialog that points the user to permissions the app still lacks, and
 * builds it. createRetentionDialog gathers the requested permissions that are not granted and
 * sorts them by PermissionHelper.hasPermission, recording a flag per permission through
 * saveRetentionFlag. Only the first denied permission for which hasPermission is false can get a
 * dialog. The dialog is built when that permission's retained value is true; otherwise its flag is
 * saved as true and null is returned. saveRetentionFlag maps camera, audio, contacts and image
 * permissions onto four keys. showPermissionDialog and showRetentionDialog apply the defaultsMask
 * bits, then show the result and log any failure.
 */
package permission;

import dialog.VAlertDialogBuilder;
import dialog.VDialog;

import app.chat.FragmentStateListener;
import androidx.core.content.ContextCompat;
import app.dialog.CheckCallback;
import app.dialog.CustomDialogBuilder;
import app.dialog.DialogButtonListener;
import collections.CollectionUtils;
import app.ui.AppContext;
import app.ui2.PermissionHelper;
import app.util.JsonUtil;
import app.util.SystemUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;

import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.chat.auto.AutoChatActivity;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.facedetect.activity.FacePhotoActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionDialogs {
    public static final String KEY_RETENTION_CAMERA = "retention_camera";
    public static final String KEY_RETENTION_CONTACTS = "retention_contacts";
    public static final String KEY_RETENTION_IMAGE = "retention_image";
    public static final String KEY_RETENTION_RECORD_AUDIO = "retention_record_audio";

    /**
     * Returns null for a null, finishing or destroyed activity, for no candidate permission, for a
     * permission without a key, or when retained is false. Otherwise it returns the dialog it
     * built.
     */
    public static VDialog createRetentionDialog(FragmentActivity activity, ArrayList permissions, FragmentStateListener cameraSettings, CheckCallback checkCallback) {
        VDialog dialog = null;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            ArrayList deniedPermissions = new ArrayList<>();
            for (String permission : (ArrayList<String>) permissions) {
                CommonApplication.Companion.getClass();
                // A result other than 0 (PERMISSION_GRANTED) means the permission is still
                // missing.
                if (ContextCompat.checkSelfPermission(AppContext.get(), permission) != 0) {
                    deniedPermissions.add(permission);
                }
            }
            VisionLog.debug("PermissionManager", "createRetentionDialog deniedPermissions=".concat(JsonUtil.toJson(deniedPermissions)));
            String retentionPermission = null;
            // Only the first permission for which hasPermission is false is kept. Later ones get
            // flag true right away. For example, with CAMERA and RECORD_AUDIO both in that state,
            // CAMERA is chosen and RECORD_AUDIO is flagged.
            for (String permission : (ArrayList<String>) deniedPermissions) {
                if (!PermissionHelper.hasPermission(activity, permission)) {
                    if (TextUtils.isEmpty(retentionPermission)) {
                        retentionPermission = permission;
                        continue;
                    }
                    saveRetentionFlag(permission, true);
                    continue;
                }
                // Permissions for which hasPermission is true get flag false.
                saveRetentionFlag(permission, false);
                if (cameraSettings != null) {
                    FragmentStateListener listener = (FragmentStateListener) cameraSettings;
                    // For a listener of kind 0, the AutoChatActivity target is finished. Other
                    // kinds do nothing here. A target of another type makes the cast throw.
                    switch (listener.kind) {
                        case 0:
                            ((AutoChatActivity) listener.target).finish();
                            continue;
                        default:
                            continue;
                    }
                }
            }
            VisionLog.debug("PermissionManager", "createRetentionDialog retentionPermission=" + retentionPermission);
            if (TextUtils.isEmpty(retentionPermission)) {
                return null;
            }
            // Cannot fail, because the isEmpty check above returned on null or empty.
            Intrinsics.checkNotNull(retentionPermission);
            String retentionKey;
            switch (retentionPermission) {
                case "android.permission.CAMERA":
                    retentionKey = KEY_RETENTION_CAMERA;
                    break;
                case "android.permission.RECORD_AUDIO":
                    retentionKey = KEY_RETENTION_RECORD_AUDIO;
                    break;
                case "android.permission.READ_CONTACTS":
                    retentionKey = KEY_RETENTION_CONTACTS;
                    break;
                case "android.permission.READ_MEDIA_IMAGES":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    retentionKey = KEY_RETENTION_IMAGE;
                    break;
                default:
                    retentionKey = null;
                    break;
            }
            Boolean retained;
            // retained is null only when the permission has no key. In that case the method falls
            // through to return null without saving anything.
            if (TextUtils.isEmpty(retentionKey)) {
                retained = null;
            } else {
                Intrinsics.checkNotNull(retentionKey);
                retained = MMKV.g().c(retentionKey, false);
            }
            VisionLog.debug("PermissionManager", "createRetentionDialog result=" + retained);
            if (retained != null) {
                // Only a true value leads to a dialog.
                if (retained.booleanValue()) {
                    if (cameraSettings != null) {
                        FragmentStateListener listener = (FragmentStateListener) cameraSettings;
                        // The roles are mirrored: kind 0 does nothing here, while any other kind
                        // marks its FacePhotoActivity target as having shown the retention dialog.
                        switch (listener.kind) {
                            case 0:
                                break;
                            default:
                                ((FacePhotoActivity) listener.target).retentionDialogShown = true;
                                break;
                        }
                    }
                    Integer messageRes;
                    // Image and storage permissions reuse the camera message. Only audio and
                    // contacts have their own text.
                    switch (retentionPermission) {
                        case "android.permission.CAMERA":
                            messageRes = Integer.valueOf(R.string.cm_request_permission_path);
                            break;
                        case "android.permission.RECORD_AUDIO":
                            messageRes = Integer.valueOf(R.string.cm_request_record_permission_path);
                            break;
                        case "android.permission.READ_CONTACTS":
                            messageRes = Integer.valueOf(R.string.cm_request_contact_permission_path);
                            break;
                        case "android.permission.READ_MEDIA_IMAGES":
                        case "android.permission.WRITE_EXTERNAL_STORAGE":
                            messageRes = Integer.valueOf(R.string.cm_request_permission_path);
                            break;
                        default:
                            messageRes = null;
                            break;
                    }
                    if (messageRes != null) {
                        int messageId = messageRes;
                        // OS versions 14 and above get a different description string.
                        int descriptionId = SystemUtils.getOsVersion() >= 14.0F ? R.string.open_authority_description_os4
                                : R.string.open_authority_description;
                        int titleId = R.string.cm_request_permission_title;
                        int positiveId = R.string.cm_request_permission_yes;
                        int cancelId = R.string.cm_cancel;
                        // The positive button's listener gets the activity. The negative button
                        // has no listener.
                        DialogButtonListener buttonListener = new DialogButtonListener(null, 0, activity);
                        CustomDialogBuilder builder = new CustomDialogBuilder(activity, -2);
                        builder.setTitle(titleId);
                        builder.featureFlags |= 0x40;
                        VAlertDialogBuilder messageBuilder = (VAlertDialogBuilder) builder.setMessage(builder.context.getText(messageId));
                        messageBuilder.featureFlags |= 0x100;
                        VAlertDialogBuilder buttonBuilder = (VAlertDialogBuilder) ((VAlertDialogBuilder) messageBuilder.setCustomMessage(messageBuilder.context.getText(descriptionId))).setPositiveButton(positiveId, buttonListener);
                        buttonBuilder.setNegativeButton(cancelId, null);
                        CustomDialogBuilder customBuilder = (CustomDialogBuilder) buttonBuilder;
                        customBuilder.setCheckCallback(checkCallback);
                        // customMessageView may be null. The colour and 12sp size are applied only
                        // when it exists.
                        TextView descriptionView = customBuilder.customMessageView;
                        if (descriptionView != null) {
                            descriptionView.setTextColor(activity.getColor(R.color.text_color_small));
                        }
                        TextView sizedView = customBuilder.customMessageView;
                        if (sizedView != null) {
                            sizedView.setTextSize(12.0F);
                        }
                        dialog = buttonBuilder.create();
                        // The user can dismiss the dialog by touching outside it or with back.
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                        // The dialog is shown here only if the activity is not finishing. Either
                        // way, it is returned to the caller.
                        if (!activity.isFinishing()) {
                            dialog.show();
                        }
                    }
                    return dialog;
                }
                // When retained is false, no dialog is built: saveRetentionFlag records true for
                // this permission and null is returned.
                saveRetentionFlag(retentionPermission, true);
            }
        }
        return null;
    }

    /**
     * A permission without a mapping stores nothing. READ_MEDIA_IMAGES and WRITE_EXTERNAL_STORAGE
     * share KEY_RETENTION_IMAGE, so saving a flag for one applies to both.
     */
    public static void saveRetentionFlag(String permission, boolean savedState) {
        String str;
        switch (permission) {
            case "android.permission.CAMERA":
                str = KEY_RETENTION_CAMERA;
                break;
            case "android.permission.RECORD_AUDIO":
                str = KEY_RETENTION_RECORD_AUDIO;
                break;
            case "android.permission.READ_CONTACTS":
                str = KEY_RETENTION_CONTACTS;
                break;
            case "android.permission.READ_MEDIA_IMAGES":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                str = KEY_RETENTION_IMAGE;
                break;
            default:
                str = null;
                break;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        Intrinsics.checkNotNull(str);
        MMKV.g().m(str, savedState);
    }

    public static void showPermissionDialog(FragmentActivity activity, String permission, FragmentStateListener stateListener, CheckCallback checkCallback, int defaultsMask) {
        // Bit 4 of defaultsMask drops stateListener and bit 8 drops checkCallback. For example, a
        // mask of 12 passes null for both, and a mask of 0 keeps both.
        FragmentStateListener listener = (defaultsMask & 4) != 0 ? null : stateListener;
        CheckCallback callback = (defaultsMask & 8) != 0 ? null : checkCallback;
        Intrinsics.checkNotNullParameter(permission, "permission");
        // The single permission is wrapped in a one-element list, so at most that permission can
        // become the retention candidate.
        VDialog retentionDialog = createRetentionDialog(activity, CollectionUtils.toArrayList(permission), listener, callback);
        if (retentionDialog != null) {
            // Exceptions from show are logged under DialogUtil rather than passed to the caller.
            try {
                retentionDialog.show();
            } catch (Exception e) {
                VisionLog.errorWithThrowable("DialogUtil", "showDialog: ", e);
            }
        }
    }

    public static void showRetentionDialog(FragmentActivity activity, ArrayList permissions, CheckCallback checkCallback, int defaultsMask) {
        // No state listener is passed, so neither listener branch in createRetentionDialog runs.
        // Bit 8 drops checkCallback.
        VDialog retentionDialog = createRetentionDialog(activity, permissions, null, (defaultsMask & 8) != 0 ? null : checkCallback);
        if (retentionDialog != null) {
            try {
                retentionDialog.show();
            } catch (Exception e) {
                VisionLog.errorWithThrowable("DialogUtil", "showDialog: ", e);
            }
        }
    }
}
