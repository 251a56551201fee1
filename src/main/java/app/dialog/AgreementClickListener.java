/*
 * Handles the two buttons of an agreement dialog whose state lives on the holder passed in. Action
 * 0 reports a disagree to the holder's ExitAppAction. Any other action records consent, turns on
 * event handling and tracking, and then runs the ExitAppAction callback. The holder's exitAction
 * can be nulled by DismissCleanupListener when the dialog is torn down, so both branches check it
 * and log an error instead of acting.
 */
package app.dialog;

import android.content.DialogInterface;
import android.net.Uri;

import analytics.EventHandlerRegistry;
import app.helper.AppHelper;
import report.Links;
import main.guide.ExitAppAction;
import app.util.VisionLog;

import com.tencent.mmkv.MMKV;
import com.vivo.vcode.TrackerConfig;

public final class AgreementClickListener implements DialogInterface.OnClickListener {
    public final com.google.android.material.datepicker.c_2 dialogHolder;
    public final int action;

    public AgreementClickListener(final com.google.android.material.datepicker.c_2 dialogHolder, final int action) {
        this.action = action;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        final com.google.android.material.datepicker.c_2 holder = this.dialogHolder;
        switch (action) {
        case 0:
            // holder.exitAction may already be cleared by the dismiss cleanup, hence the null check.
            final ExitAppAction exitAppAction = (ExitAppAction) holder.exitAction;
            if (exitAppAction != null) {
                exitAppAction.onDisagree();
            } else {
                VisionLog.error("AgreementDialog", "disagree onClick: mUserAgreementListener is null");
            }
            break;
        // Agree path. Event handling and the tracker are switched on before the callback is
        // invoked, so both are already enabled while the callback runs.
        default:
            final ExitAppAction exitAppAction2 = (ExitAppAction) holder.exitAction;
            if (exitAppAction2 != null) {
                exitAppAction2.activity.getClass();
                VisionLog.debug("MainActivity", "agreement dialog agree");
                MMKV.g().i(5200, "key_need_update_greement_version_code");
                // Creates the shared registry lazily, so enabling it below does not depend on
                // earlier code having created it.
                if (EventHandlerRegistry.instance == null) {
                    EventHandlerRegistry.instance = new EventHandlerRegistry();
                }
                final EventHandlerRegistry instance = EventHandlerRegistry.instance;
                if (instance != null) {
                    instance.enabled = true;
                }
                TrackerConfig.setTrackerEnable(true);
                // The callback is invoked without a null check, so an ExitAppAction reaching this
                // branch must carry one.
                final kotlin.jvm.functions.Function0 function0 = exitAppAction2.callback;
                function0.invoke();
                final Uri uri = Links.URI;
                AppHelper.reportAbeEvent(1, com.google.android.material.datepicker.c_2.class.getSimpleName());
            } else {
                VisionLog.error("AgreementDialog", "agree onClick: mUserAgreementListener is null");
            }
            break;
        }
    }
}
