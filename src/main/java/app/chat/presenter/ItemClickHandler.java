/*
 * Handles taps on picture popup menus in two screens, picked by kind. Kind 0 serves the chat
 * activity's menu for a message picture, and any other kind serves the recognize fragment's menu
 * for its captured bitmap. The tap position selects save or share. A save first requests any
 * missing permissions and makes no save on that tap. Otherwise the work goes to the screen's
 * presenter, an event is reported and the menu is dismissed.
 */
package app.chat.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.vivo.evmevik.chat.input.InputChatActivity;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

import java.util.ArrayList;

import kotlinx.coroutines.Dispatchers;

import app.ui.AppContext;
import app.collection.CollectionUtils;
import app.popup.VListPopupWindow;
import app.recognize.RecognizeFragment;
import app.recognize.CameraOperator;
import app.recognize.ShareImageTask;
import dialog.VDialog;
import app.coroutine.CoroutineLauncher;
import app.event.IdGenerator;
import util.LogUtils;
import app.dialog.DialogFactory;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public ItemClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0: {
                InputChatActivity activity = (InputChatActivity) this.target;
                // savedPosition is the item the menu was opened for; it is cleared before use, so
                // each opening serves one tap, and with no saved item the tap is only logged and
                // the menu stays open.
                Integer dataPosition = activity.savedPosition;
                activity.savedPosition = null;
                if (dataPosition == null) {
                    LogUtils.info("InputChatActivity", "showPictureMenu: dataPosition is null");
                } else {
                    // In the chat menu, position 0 saves and 1 shares; any other position only
                    // closes the menu.
                    if (position != 0) {
                        if (position == 1) {
                            activity.getMPresenter().shareItemImage(dataPosition);
                            IdGenerator.reportDialogue("2", "picture_share");
                        }
                    } else {
                        ArrayList permissions = activity.requiredPermissions;
                        // With a permission missing, this tap ends with the request and no save is
                        // made here.
                        if (!CollectionUtils.getMissingPermissions(permissions).isEmpty()) {
                            CollectionUtils.requestPermissions(activity, activity.permissionLauncher,
                                    activity.permissionCallback, permissions);
                        } else {
                            activity.getMPresenter().saveItemImage(dataPosition);
                            IdGenerator.reportDialogue("2", "picture_save");
                        }
                    }
                    VListPopupWindow menu = activity.pictureMenu;
                    if (menu != null) {
                        menu.dismiss();
                    }
                }
                return;
            }
            default: {
                RecognizeFragment fragment = (RecognizeFragment) this.target;
                // In the fragment menu, the order is reversed: 0 shares and 1 saves; other
                // positions only close the menu.
                if (position != 0) {
                    if (position == 1) {
                        View saveItem = fragment.mBtnMore;
                        if (saveItem != null) {
                            // The more button is disabled before the permission check, so it is
                            // disabled on both paths, including when only a permission request is
                            // made.
                            saveItem.setEnabled(false);
                        }
                        ArrayList permissions = fragment.permission;
                        if (!CollectionUtils.getMissingPermissions(permissions).isEmpty()) {
                            CollectionUtils.requestPermissions(fragment.getActivity(), fragment.permissionLauncher,
                                    fragment.permissionSaveRes, permissions);
                        } else {
                            FragmentActivity activity = fragment.getActivity();
                            int cm_image_saving = R.string.cm_image_saving;
                            String string1 = AppContext.getApplication2().getResources().getString(cm_image_saving);
                            // The loading dialog is built even without an activity, but it is
                            // shown only while the activity exists and is not finishing, since
                            // showing a dialog on a finishing activity can fail.
                            fragment.savingDialog = DialogFactory.createLoadingDialog(activity, string1);
                            Activity activity1 = fragment.getActivity();
                            if (activity1 != null && !activity1.isFinishing()) {
                                VDialog dialog = fragment.savingDialog;
                                if (dialog != null) {
                                    dialog.show();
                                }
                            }
                            View view2 = fragment.mBtnMore;
                            if (view2 != null) {
                                // Dimming to 0.3 alpha, disabling and the accessibility
                                // announcement together mark the button as busy with the save.
                                view2.setAlpha(0.3F);
                            }
                            View view3 = fragment.mBtnMore;
                            if (view3 != null) {
                                view3.setEnabled(false);
                            }
                            View view4 = fragment.mBtnMore;
                            if (view4 != null) {
                                int cm_recognize_save_description = R.string.cm_recognize_save_description;
                                String string2 = AppContext.getApplication2().getResources()
                                        .getString(cm_recognize_save_description);
                                view4.announceForAccessibility(string2);
                            }
                            RecognizePresenter presenter = (RecognizePresenter) fragment.getPresenter();
                            if (presenter != null) {
                                Bitmap bitmap = fragment.mBitmap;
                                // The save of mBitmap runs as a CameraOperator task on the IO
                                // dispatcher, launched through the presenter.
                                CoroutineLauncher.launch(presenter, Dispatchers.getIO(), new CameraOperator(presenter, bitmap, null), 2);
                            }
                        }
                        // Reported on both paths, whether or not permissions were missing.
                        IdGenerator.reportSubDefault(3, "");
                    }
                } else {
                    View shareItem = fragment.mBtnMore;
                    if (shareItem != null) {
                        shareItem.setEnabled(false);
                    }
                    // Sharing sends the presenter's last saved path, not the bitmap; the bitmap is
                    // only checked to be present and not recycled, and if any check fails nothing
                    // is shared, although the button stays disabled and the event is still
                    // reported.
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        Bitmap bitmap = fragment.mBitmap;
                        if (bitmap != null) {
                            if (!bitmap.isRecycled()) {
                                RecognizePresenter presenter = (RecognizePresenter) fragment.getPresenter();
                                if (presenter != null) {
                                    String resultText = presenter.lastSavedPath;
                                    if (resultText != null) {
                                        RecognizePresenter presenter1 = (RecognizePresenter) fragment.getPresenter();
                                        if (presenter1 != null) {
                                            CoroutineLauncher.launch(presenter1, Dispatchers.getIO(),
                                                    new ShareImageTask(resultText, presenter1, activity, true, null), 2);
                                        }
                                    }
                                }
                            } else {
                                LogUtils.error("Bitmap", "The bitmap has been recycled!!!");
                            }
                        }
                    }
                    IdGenerator.reportSubDefault(4, "");
                }
                // The fragment's menu is closed after either choice and after any other position.
                VListPopupWindow menu = fragment.mPopWindows;
                if (menu != null) {
                    menu.dismiss();
                }
                return;
            }
        }
    }
}
