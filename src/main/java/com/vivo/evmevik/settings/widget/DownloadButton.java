/*
 * A button that shows download progress through an integer status and mirrors it onto the settings
 * screen. setStatus stores the code and sets the button text; then, when a listener is set, it
 * casts it to SettingsDownloadListener, updates the shared CoroutineHelper.downloading flag,
 * toggles the activity's download action and rewrites the spoken description of its imageDesItem
 * row. Call setOnStatusChangeListener before setStatus, or only the text changes.
 */
package com.vivo.evmevik.settings.widget;

import core.CommonAppCompanion;
import app.view.AccessibilityHelper;

import settingsui.SettingsDownloadListener;

import app.listener.StatusChangeListener;

import app.util.ButtonRoleDelegate;
import app.util.AccessibilityUtils;

import proxy.CoroutineHelper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.StringFormatter;

import com.torviria.widget.button.VButton;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.widget.ListContent;
import com.vivo.evmevik.settings.R;
import com.vivo.evmevik.settings.ui.SettingsActivity;

import app.ui.AppContext;

public final class DownloadButton extends VButton {
    public StatusChangeListener statusChangeListener;
    /**
     * Last code passed to setStatus; starts at 0, which equals STATUS_IDLE.
     */
    public int status;

    public static final int STATUS_IDLE = 0;

    public DownloadButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    public final void setOnStatusChangeListener(StatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

    /**
     * Code 1 means downloading and 2 means downloaded; any other value, including STATUS_IDLE,
     * falls into the download branch. The text is set before the listener check, so it changes
     * even when no listener is set.
     */
    public final void setStatus(int status) {
        this.status = status;
        StatusChangeListener statusChangeListener2;
        int i2;
        if (status == 1) {
            setText(getContext().getString(R.string.cm_downloading));
            statusChangeListener2 = this.statusChangeListener;
            if (statusChangeListener2 == null) {
                return;
            }
            // The listener must be a SettingsDownloadListener; any other StatusChangeListener
            // makes this cast throw ClassCastException.
            SettingsDownloadListener listener = (SettingsDownloadListener) statusChangeListener2;
            CoroutineHelper.downloading = true;
            SettingsActivity settingsActivity = listener.activity;
            // While downloading, the download action is disabled and the row's delegate is
            // replaced through setAccessibilityNoneDelegate.
            settingsActivity.setDownloadEnabled(false);
            AccessibilityUtils.setAccessibilityNoneDelegate(settingsActivity.imageDesItem);
            ListContent listContent0 = settingsActivity.imageDesItem;
            if (listContent0 == null) {
                return;
            }
            // The description reads title, separator, description, separator, status text. Status
            // 1 ends with cm_downloading, status 2 with cm_downloaded and any other code with
            // cm_download.
            StringBuilder sb0 = new StringBuilder();
            CommonAppCompanion appContext0 = CommonApplication.Companion;
            i2 = R.string.cm_live_setting_title;
            StringFormatter.appendString(appContext0, i2, "getString(...)", sb0, (char) 65292);
            i2 = R.string.cm_live_setting_desc;
            String string0 = AppContext.getApplication2().getResources().getString(i2);
            StringBuilder append0 = sb0.append(string0).append((char) 65292);
            int i5 = R.string.cm_downloading;
            String string01 = AppContext.getApplication2().getResources().getString(i5);
            listContent0.setContentDescription(append0.append(string01).toString());
        } else if (status != 2) {
            setText(getContext().getString(R.string.cm_download));
            statusChangeListener2 = this.statusChangeListener;
            if (statusChangeListener2 == null) {
                return;
            }
            SettingsDownloadListener listener2 = (SettingsDownloadListener) statusChangeListener2;
            // The idle branch is the only one that re-enables the download action and gives the
            // row a ButtonRoleDelegate.
            CoroutineHelper.downloading = false;
            SettingsActivity settingsActivity2 = listener2.activity;
            settingsActivity2.setDownloadEnabled(true);
            ListContent listContent = settingsActivity2.imageDesItem;
            if (listContent == null) {
                return;
            }
            AccessibilityHelper.setAccessibilityDelegate(listContent, new ButtonRoleDelegate(1));
            StringBuilder sb = new StringBuilder();
            CommonAppCompanion appContext = CommonApplication.Companion;
            i2 = R.string.cm_live_setting_title;
            StringFormatter.appendString(appContext, i2, "getString(...)", sb, (char) 65292);
            i2 = R.string.cm_live_setting_desc;
            String string = AppContext.getApplication2().getResources().getString(i2);
            StringBuilder append = sb.append(string).append((char) 65292);
            int i3 = R.string.cm_download;
            String string2 = AppContext.getApplication2().getResources().getString(i3);
            listContent.setContentDescription(append.append(string2).toString());
        } else {
            setText(getContext().getString(R.string.cm_downloaded));
            statusChangeListener2 = this.statusChangeListener;
            if (statusChangeListener2 == null) {
                return;
            }
            SettingsDownloadListener listener3 = (SettingsDownloadListener) statusChangeListener2;
            // When finished, the flag clears as in the idle branch, but the action stays disabled
            // as it does while downloading.
            CoroutineHelper.downloading = false;
            SettingsActivity settingsActivity3 = listener3.activity;
            settingsActivity3.setDownloadEnabled(false);
            AccessibilityUtils.setAccessibilityNoneDelegate(settingsActivity3.imageDesItem);
            ListContent listContent2 = settingsActivity3.imageDesItem;
            if (listContent2 == null) {
                return;
            }
            StringBuilder sb2 = new StringBuilder();
            CommonAppCompanion appContext4 = CommonApplication.Companion;
            i2 = R.string.cm_live_setting_title;
            StringFormatter.appendString(appContext4, i2, "getString(...)", sb2, (char) 65292);
            i2 = R.string.cm_live_setting_desc;
            String string3 = AppContext.getApplication2().getResources().getString(i2);
            StringBuilder append2 = sb2.append(string3).append((char) 65292);
            int i4 = R.string.cm_downloaded;
            String string4 = AppContext.getApplication2().getResources().getString(i4);
            listContent2.setContentDescription(append2.append(string4).toString());
        }
    }
}
