/*
 * Reacts to focus changes on the nickname field (action 0) and the role field (any other action)
 * of FaceEditActivity. Gaining focus scrolls to the nickname area and shows the field's clear icon
 * only when it holds text. Under TalkBack it also posts a SelectAllRunnable that puts the cursor
 * at the end. For the nickname it shows the contact search view when READ_CONTACTS is granted,
 * otherwise asks for it under two guards and reports stats event A678|10108 when it asks. Losing
 * focus hides the clear icon, and for the nickname also the search view.
 */
package app.face.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import analytics.RecordInitializer;
import app.event.StatsRecord;
import app.ui.AppContext;
import kotlin.jvm.internal.Intrinsics;
import collectionutil.CollectionUtils;
import compat.PermissionCompat;
import contacts.ContactPermissionState;
import analytics.BuriedPointBase;
import analytics.EventHandlerRegistry;
import app.util.AccessibilityUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.facedetect.activity.FaceEditActivity;

import java.util.ArrayList;

public final class FaceEditFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final FaceEditActivity owner;

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        int i = this.action;
        // Serves as the null fallback in the nickname text check and holds the role text in the
        // other branch.
        Editable editable = null;
        FaceEditActivity faceEditActivity = this.owner;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                if (z) {
                    faceEditActivity.scrollToNickname();
                    CommonApplication.Companion.getClass();
                    // A result of 0 is PackageManager.PERMISSION_GRANTED, so the search view opens
                    // only once contacts may be read.
                    if (PermissionCompat.checkPermission(AppContext.getApplication2(), "android.permission.READ_CONTACTS") == 0) {
                        faceEditActivity.showNicknameSearchView();
                    } else {
                        long currentTimeMillis = System.currentTimeMillis();
                        long lastRequestTime = MMKV.g().e(0L, "last_request_contact_permission_time");
                        // Ask for the contacts permission at most once a day
                        if (!ContactPermissionState.requested && currentTimeMillis - lastRequestTime > 86400000L) {
                            // Both guards are set before the request is launched, so a refusal is
                            // not asked again right away. The static flag blocks the rest of this
                            // process, and the stored time blocks the next 86,400,000 ms, so a
                            // request at T is next allowed after T plus that span.
                            ContactPermissionState.requested = true;
                            MMKV.g().j(currentTimeMillis, "last_request_contact_permission_time");
                            // Launches only if filterNotGranted still lists READ_CONTACTS.
                            // Otherwise the guards are updated but no dialog appears.
                            if (!CollectionUtils.filterNotGranted(CollectionUtils.arrayListOf(new String[]{"android.permission.READ_CONTACTS"})).isEmpty()) {
                                ArrayList permissions = CollectionUtils.arrayListOf(new String[]{"android.permission.READ_CONTACTS"});
                                CollectionUtils.launchPermissionRequest(faceEditActivity, faceEditActivity.permissionLauncher, faceEditActivity.permissionCallback, permissions);
                                RecordInitializer recordInitializer = RecordInitializer.INSTANCE;
                                // EventHandlerRegistry is created on first use and kept in a
                                // static field.
                                if (EventHandlerRegistry.instance == null) {
                                    EventHandlerRegistry.instance = new EventHandlerRegistry();
                                }
                                EventHandlerRegistry registry = EventHandlerRegistry.instance;
                                if (registry != null) {
                                    BuriedPointBase event = registry.getHandler("A678|10108");
                                    StatsRecord record;
                                    // A handler that is not a StatsRecord reports nothing and
                                    // leaves lastUploadTime untouched.
                                    if (event instanceof StatsRecord) {
                                        record = (StatsRecord) event;
                                    } else {
                                        record = null;
                                    }
                                    long now = System.currentTimeMillis();
                                    // elapsed is the time since the previous upload through this
                                    // registry, taken before lastUploadTime moves to now.
                                    long elapsed = now - registry.lastUploadTime;
                                    if (record != null) {
                                        // Old params are cleared before RecordInitializer is
                                        // applied to the record.
                                        record.params.clear();
                                        recordInitializer.invoke(record);
                                        registry.lastUploadTime = now;
                                        BuriedPointBase.reportSingleDelayEvent(record, "A678|10108", now, elapsed);
                                    }
                                }
                            }
                        }
                    }
                    EditText textView = faceEditActivity.nicknameEdit;
                    // The clear icon tracks the text. It is set to 0 (VISIBLE) when the nickname
                    // has text, and to 8 (GONE) when it is empty or the view is missing.
                    if (!TextUtils.isEmpty(textView != null ? textView.getText() : editable)) {
                        View view2 = faceEditActivity.nicknameClearIcon;
                        if (view2 != null) {
                            view2.setVisibility(0);
                        }
                    } else {
                        View view3 = faceEditActivity.nicknameClearIcon;
                        if (view3 != null) {
                            view3.setVisibility(8);
                        }
                    }
                    if (AccessibilityUtils.isTalkBackEnabled()) {
                        EditText textView2 = faceEditActivity.nicknameEdit;
                        if (textView2 != null) {
                            // Posting defers the cursor move until after this focus callback.
                            // SelectAllRunnable treats codes 1 and 0 alike.
                            textView2.post(new SelectAllRunnable(textView2, 1));
                            return;
                        }
                        return;
                    }
                    return;
                }
                // On focus loss, both the search view and the clear icon are hidden regardless of
                // the text.
                View view4 = faceEditActivity.nicknameSearchView;
                if (view4 != null) {
                    view4.setVisibility(8);
                }
                View view5 = faceEditActivity.nicknameClearIcon;
                if (view5 != null) {
                    view5.setVisibility(8);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(faceEditActivity, "this$0");
                if (z) {
                    // The role field also scrolls to the nickname area, but it never touches
                    // contacts.
                    faceEditActivity.scrollToNickname();
                    EditText textView3 = faceEditActivity.roleEdit;
                    if (textView3 != null) {
                        editable = textView3.getText();
                    }
                    if (!TextUtils.isEmpty(editable)) {
                        View view6 = faceEditActivity.roleClearIcon;
                        if (view6 != null) {
                            view6.setVisibility(0);
                        }
                    } else {
                        View view7 = faceEditActivity.roleClearIcon;
                        if (view7 != null) {
                            view7.setVisibility(8);
                        }
                    }
                    if (AccessibilityUtils.isTalkBackEnabled()) {
                        EditText textView4 = faceEditActivity.roleEdit;
                        if (textView4 != null) {
                            textView4.post(new SelectAllRunnable(textView4, 0));
                            return;
                        }
                        return;
                    }
                    return;
                }
                View view8 = faceEditActivity.roleClearIcon;
                if (view8 != null) {
                    view8.setVisibility(8);
                    return;
                }
                return;
        }
    }

    public FaceEditFocusListener(int i, FaceEditActivity faceEditActivity) {
        this.action = i;
        this.owner = faceEditActivity;
    }
}
