/*
 * Handles permission results for several screens, with the kind code choosing both the class that
 * target is cast to and the reaction. Kind 0 is the auto chat activity, 1 the input chat activity,
 * 2 the document and card fragment, 3 the face activity, 4 face edit, 5 face photo, 6 the face
 * detect fragment, 7 the main activity, 8 the live recognize fragment, and any other code the
 * recognize fragment. On denial most kinds log and show a permission or retention dialog, often
 * re-enabling a control first. On success they clear a stored retention flag, re-enable a control
 * or continue the work that needed the permission.
 */
package app.chat;

import app.detect.DocAndCardFragment;
import app.event.IdGenerator;
import app.event.AuthorizeEvent;
import app.face.ui.FaceActivityResultListener;
import app.face.ui.FaceEditResultListener;
import app.lorvorix.LiveRecognizeFragment;
import app.monitor.ExitChecker;
import app.recognize.CameraOperator;
import app.recognize.RecognizeFragment;
import app.ui.AppContext;
import app.ui2.CallbackAdapter;
import app.ui2.PermissionHelper;
import app.util.VisionLog;
import app.dialog.DialogFactory;
import app.camera.base.CameraActivity;
import collections.CollectionUtils;
import androidx.core.content.ContextCompat;
import dialog.DialogController;
import coroutine.CoroutineLauncher;
import dialog.VDialog;
import facedetect.FaceDetectFragment;
import main.guide.DialogKeyListener;
import main.guide.GuideDialogListener;
import permission.PermissionCallback;
import permission.PermissionDialogs;
import app.model.IDialog;
import kotlinx.coroutines.Dispatchers;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.chat.auto.AutoChatActivity;
import com.vivo.evmevik.chat.input.InputChatActivity;
import com.vivo.evmevik.facedetect.activity.FaceActivity;
import com.vivo.evmevik.facedetect.activity.FaceEditActivity;
import com.vivo.evmevik.facedetect.activity.FacePhotoActivity;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.main.R;
import com.vivo.evmevik.main.widget.ComponentController;
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultHandler implements PermissionCallback {
   public final int kind;
   public final Object target;

   /**
    * The caller pairs kind with target, and nothing checks that they match until a callback casts
    * target, which throws ClassCastException on a mismatch.
    */
   public PermissionResultHandler(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onDenied(ArrayList deniedPermissions) {
      // Kinds 1, 2, 6 and 8 show a dialog for the screen's own first required permission rather
      // than for a denied entry. The default kind uses deniedPermissions.get(0), which throws
      // IndexOutOfBoundsException on an empty list.
      switch (this.kind) {
         case 0:
            {
               AutoChatActivity activity = ((AutoChatActivity)this.target);
               VisionLog.debug("AutoChatActivity", "permission denied");
               PermissionDialogs.showPermissionDialog(activity, "android.permission.RECORD_AUDIO", new FragmentStateListener(activity, 0), null, 8);
            }
            break;
         case 1:
            {
               InputChatActivity activity = ((InputChatActivity)this.target);
               VisionLog.debug("InputChatActivity", "permission denied：" + deniedPermissions);
               PermissionDialogs.showPermissionDialog(activity, (String)activity.requiredPermissions.get(0), null, null, 12);
            }
            break;
         case 2:
            {
               DocAndCardFragment fragment = ((DocAndCardFragment)this.target);
               VisionLog.debug("DocAndCardFragment", "permission denied" + deniedPermissions);
               // postDocVisibility(true) runs before the dialog. It is the same call the success
               // path makes, so both outcomes leave this fragment's visibility in the same state.
               fragment.postDocVisibility(true);
               PermissionDialogs.showPermissionDialog(fragment.requireActivity(), (String)fragment.requiredPermissions.get(0), null, null, 12);
            }
            break;
         case 3:
            {
               FaceActivity activity = ((FaceActivity)this.target);
               // The retention dialog always lists CAMERA plus one storage permission chosen by
               // SDK level: READ_MEDIA_IMAGES from TIRAMISU on, WRITE_EXTERNAL_STORAGE below it.
               // This holds whichever of the three was actually denied.
               if (deniedPermissions.contains("android.permission.CAMERA") || deniedPermissions.contains("android.permission.READ_MEDIA_IMAGES") || deniedPermissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                  PermissionDialogs.showRetentionDialog(activity, CollectionUtils.toArrayList("android.permission.CAMERA", Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE"), new FaceActivityResultListener(activity), 4);
               }

               // After a storage refusal, the current time is compared with the long returned for
               // the album naming key. Only when at least 432000000 ms (five days) have passed is
               // currentTime handed back under the same key. For example, a stored 100000000 with
               // now at 600000000 gives 500000000 and qualifies, while now at 500000000 gives
               // 400000000 and leaves it alone.
               if (deniedPermissions.contains("android.permission.READ_MEDIA_IMAGES") || deniedPermissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                  long currentTime = System.currentTimeMillis();
                  long lastTime = MMKV.g().e(0L, "last_input_album_naming_data_time");
                  if (currentTime - lastTime >= 432000000L) {
                     MMKV.g().j(currentTime, "last_input_album_naming_data_time");
                  }
               }
            }
            break;
         case 4:
            {
               FaceEditActivity activity = ((FaceEditActivity)this.target);
               VisionLog.debug("FaceEditActivity", "onDenied");
               if (deniedPermissions.contains("android.permission.CAMERA") || deniedPermissions.contains("android.permission.READ_MEDIA_IMAGES") || deniedPermissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                  // Builds the same camera-plus-storage list as kind 3, with the SDK test written
                  // the other way round. Here no result listener is attached.
                  PermissionDialogs.showRetentionDialog(activity, CollectionUtils.toArrayList("android.permission.CAMERA", Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? "android.permission.WRITE_EXTERNAL_STORAGE" : "android.permission.READ_MEDIA_IMAGES"), null, 12);
               }

               // A contacts refusal is reported as an AuthorizeEvent with false before its own
               // dialog. onAllGranted reports the same event id with true.
               if (deniedPermissions.contains("android.permission.READ_CONTACTS")) {
                  IdGenerator.reportEvent("A678|10109", new AuthorizeEvent(false, 1));
                  PermissionDialogs.showPermissionDialog(activity, "android.permission.READ_CONTACTS", null, new FaceEditResultListener(2, activity), 4);
               }
            }
            break;
         case 5:
            {
               FacePhotoActivity activity = ((FacePhotoActivity)this.target);
               // The dialog is built only when a camera or storage permission was refused and the
               // activity is not paused. An exception thrown by show() is logged rather than
               // propagated.
               if ((deniedPermissions.contains("android.permission.CAMERA") || deniedPermissions.contains("android.permission.READ_MEDIA_IMAGES") || deniedPermissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) && !activity.paused) {
                  VDialog dialog = PermissionDialogs.createRetentionDialog(activity, CollectionUtils.toArrayList("android.permission.CAMERA", Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? "android.permission.WRITE_EXTERNAL_STORAGE" : "android.permission.READ_MEDIA_IMAGES"), new FragmentStateListener(activity, 1), new CallbackAdapter(15, activity));
                  if (dialog != null) {
                     try {
                        dialog.show();
                     } catch (Exception e) {
                        VisionLog.errorWithThrowable("DialogUtil", "showDialog: ", e);
                     }

                     return;
                  }
               }
            }
            break;
         case 6:
            {
               FaceDetectFragment fragment = ((FaceDetectFragment)this.target);
               VisionLog.debug("FaceDetectFragment", "permission denied" + deniedPermissions);
               // Capture is re-enabled before the dialog, the same call the success path makes.
               fragment.setCaptureEnabled(true);
               PermissionDialogs.showPermissionDialog(fragment.requireActivity(), (String)fragment.requiredPermissions.get(0), null, null, 12);
            }
            break;
         case 7:
            {
               MainActivity activity = ((MainActivity)this.target);
               // A camera refusal clears hasCameraPermission and disables the camera in the
               // component controller, if there is one, before the camera dialog is shown.
               if (deniedPermissions.contains("android.permission.CAMERA")) {
                  activity.hasCameraPermission = false;
                  ComponentController ctrl = activity.componentController;
                  if (ctrl != null) {
                     ctrl.setCameraEnabled(false);
                  }

                  // hadCamera is read after the refusal and before the dialog. The start-recognize
                  // guide appears only when this check reports the camera as held.
                  boolean hadCamera = PermissionHelper.hasPermission(activity, "android.permission.CAMERA");
                  PermissionDialogs.showPermissionDialog(activity, "android.permission.CAMERA", null, new CallbackAdapter(18, activity), 4);
                  ComponentController ctrl2 = activity.componentController;
                  if (ctrl2 != null && ctrl2.getCurrentIndex() == -1) {
                     ctrl2.switchMode(0);
                  }

                  if (hadCamera) {
                     activity.showStartRecognizeGuide();
                  }
               } else {
                  // When CAMERA is not among the refused permissions, the camera path continues as
                  // if granted and voice launch handling follows.
                  activity.onCameraPermissionGranted();
                  activity.handleVoiceLaunch();
               }

               // Runs on both branches: the tab description is refreshed, both request flags are
               // cleared and the exit checker timer is started.
               activity.updateTabDescription(0);
               activity.canRequestPermission = false;
               activity.permissionRequesting = false;
               ExitChecker instance = ExitChecker.instance;
               ExitChecker.startTimer();
            }
            break;
         case 8:
            {
               LiveRecognizeFragment fragment = ((LiveRecognizeFragment)this.target);
               VisionLog.debug("LiveRecognizeFragment", "permission denied" + deniedPermissions);
               PermissionDialogs.showPermissionDialog(fragment.requireActivity(), (String)fragment.requiredPermissions.get(0), null, null, 12);
            }
            break;
         default:
            {
               RecognizeFragment fragment = ((RecognizeFragment)this.target);
               VisionLog.debug("RecognizeFragment", "permission denied" + deniedPermissions);
               // mBtnFreeze is re-enabled when present, matching the default success path.
               View freezeBtn = fragment.mBtnFreeze;
               if (freezeBtn != null) {
                  freezeBtn.setEnabled(true);
               }

               PermissionDialogs.showPermissionDialog(fragment.requireActivity(), (String)deniedPermissions.get(0), null, null, 12);
            }
      }
   }

   @Override
   public final void onAllGranted() {
      // Kind 0 does nothing on success. The other kinds mirror their onDenied branch.
      switch (this.kind) {
         case 0:
            break;
         case 1:
            VisionLog.debug("InputChatActivity", "permission success");
            // The "rentention_save" key is passed with false. Kind 8 and the default kind use the
            // same key, while kinds 2 and 6 use their own keys.
            MMKV.g().m("rentention_save", false);
            break;
         case 2:
            VisionLog.debug("DocAndCardFragment", "permission success");
            MMKV.g().m("rentention_doc", false);
            ((DocAndCardFragment)this.target).postDocVisibility(true);
            break;
         case 3:
            // Album naming is attempted only on the two brands listed here. Build.BRAND must match
            // one of them exactly, case included.
            if (!Intrinsics.areEqual(Build.BRAND, "vivo") && !Intrinsics.areEqual(Build.BRAND, "iQOO")) {
               VisionLog.debug("FaceActivity", "showAlbumIntelligentNamingDialog not vivo phone");
            } else {
               // The list holds one storage permission chosen by SDK level, so deniedPermissions
               // ends with 0 or 1 entries. Naming is requested only when the list stays empty.
               String[] permissions = new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE"};
               List permissionList = CollectionUtils.asList(permissions);
               ArrayList deniedPermissions = new ArrayList();
               Iterator iterator = permissionList.iterator();

               while(true) {
                  if (!iterator.hasNext()) {
                     if (deniedPermissions.isEmpty()) {
                        ((FaceActivity)this.target).requestAlbumIntelligentNamings();
                     }
                     break;
                  }

                  String p = (String)iterator.next();
                  int result = ContextCompat.checkSelfPermission(AppContext.getApplication2(), p);
                  // Any value other than PERMISSION_GRANTED counts as denied.
                  if (result != PackageManager.PERMISSION_GRANTED) {
                     deniedPermissions.add(p);
                  }
               }
            }
            break;
         case 4:
            // The grant is checked again against the application context. If READ_CONTACTS is
            // still not granted, nothing happens, and no event is reported.
            if (ContextCompat.checkSelfPermission(AppContext.getApplication2(), "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
               VisionLog.debug("FaceEditActivity", "request READ_CONTACTS successed");
               // Focus is cleared from the nickname field before requestContactsPermission runs.
               FaceEditActivity editActivity = (FaceEditActivity)this.target;
               View view = editActivity.nicknameEdit;
               if (view != null) {
                  view.clearFocus();
               }

               editActivity.requestContactsPermission();
               IdGenerator.reportEvent("A678|10109", new AuthorizeEvent(true, 1));
            }
            break;
         case 5:
            FacePhotoActivity photoActivity = (FacePhotoActivity)this.target;
            // Clearing paused before setupCamera also lifts the !paused guard in onDenied, so a
            // later denial can show the retention dialog again.
            photoActivity.paused = false;
            photoActivity.setupCamera();
            break;
         case 6:
            VisionLog.debug("FaceDetectFragment", "permission success");
            MMKV.g().m("rentention_photo", false);
            ((FaceDetectFragment)this.target).setCaptureEnabled(true);
            break;
         case 7:
            MainActivity activity = ((MainActivity)this.target);
            {
               // The pending action runs first and the exit timer starts next. Both happen before
               // the camera check decides on the guide.
               kotlin.jvm.functions.Function0 action = activity.pendingAction;
               if (action != null) {
                  action.invoke();
               }

               ExitChecker instance = ExitChecker.instance;
               ExitChecker.startTimer();
               // Only CAMERA is checked, so the guide and cloud model steps below run only when it
               // is granted at this point.
               String[] permissions = new String[]{"android.permission.CAMERA"};
               List perms = CollectionUtils.asList(permissions);
               // Collects permissions that are still not granted. The guide logic runs only when
               // it is empty.
               ArrayList notGranted = new ArrayList();
               Iterator iterator = perms.iterator();

               while(true) {
                  if (!iterator.hasNext()) {
                     if (notGranted.isEmpty()) {
                        ComponentController ctrl = activity.componentController;
                        CameraActivity frag = ctrl != null ? ctrl.getCurrentFragment() : null;
                        // If the guide_switch check passes and no guide dialog is showing, a new
                        // guide dialog is built. Otherwise, when the switch check fails, a live
                        // recognize page shows its cloud model update dialog instead.
                        if (MMKV.g().c("guide_switch", true)) {
                           Dialog existingDialog = activity.guideDialog;
                           if (existingDialog == null || !existingDialog.isShowing()) {
                              Dialog dialog = DialogFactory.createDialogWithDefaults(activity, R.string.cm_guide_title, R.string.cm_guide_context, R.string.cm_guide_btn_yes, R.string.cm_guide_btn_no, new GuideDialogListener(activity, frag), new GuideDialogListener(frag, activity), null, 128);
                              dialog.setOnKeyListener(new DialogKeyListener(frag, 0, activity));
                              // guideDialog is assigned before show(), so on a later grant the
                              // isShowing test above finds it and no second guide dialog is
                              // created.
                              activity.guideDialog = dialog;
                              dialog.show();
                              if (frag instanceof LiveRecognizeFragment) {
                                 LiveRecognizeFragment liveFragment = (LiveRecognizeFragment)frag;
                                 Dialog guideDialog = activity.guideDialog;
                                 // Only the live recognize page takes the guide dialog into its
                                 // current model.
                                 if (guideDialog != null) {
                                    IDialog model = liveFragment.currentModel;
                                    if (model != null) {
                                       model.addDialog(guideDialog);
                                    }
                                 }
                              }
                           }
                        } else if (frag instanceof LiveRecognizeFragment) {
                           ((LiveRecognizeFragment)frag).showCloudModelUpdateDialog(activity);
                        }
                     }

                     // These steps run whatever the camera check gave: the start guide is marked
                     // hidden, its view is set GONE and the fragment container is refreshed before
                     // the loop exits.
                     activity.isStartGuideShown = false;
                     {
                        View guideView = activity.startRecognizeGuideView;
                        if (guideView != null) {
                           guideView.setVisibility(View.GONE);
                        }

                        activity.updateFragmentContainer();
                        break;
                     }
                  }

                  String p = (String)iterator.next();
                  int result = ContextCompat.checkSelfPermission(AppContext.getApplication2(), p);
                  if (result != PackageManager.PERMISSION_GRANTED) {
                     notGranted.add(p);
                  }
               }
            }
            break;
         case 8:
            VisionLog.debug("LiveRecognizeFragment", "permission success");
            MMKV.g().m("rentention_save", false);
            LiveRecognizeFragment fragment = (LiveRecognizeFragment)this.target;
            LiveRecognizePresenter presenter = (LiveRecognizePresenter)fragment.getPresenter2();
            if (presenter != null) {
               Bitmap bitmap = fragment.frozenBitmap;
               // The IO-dispatched CameraOperator receives the presenter and the frozen bitmap,
               // which may be null. Without a presenter nothing is launched.
               CoroutineLauncher.launch(presenter, Dispatchers.getIO(), new CameraOperator(presenter, bitmap, null), 2);
            }
            break;
         default:
            VisionLog.debug("RecognizeFragment", "permission success");
            // The freeze button is re-enabled before the retention flag is cleared, as on the
            // denial path.
            View btn = ((RecognizeFragment)this.target).mBtnFreeze;
            if (btn != null) {
               btn.setEnabled(true);
            }

            MMKV.g().m("rentention_save", false);
      }

   }
}
