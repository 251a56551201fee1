/*
 * Click listener with three behaviours chosen by action, with holder and extra cast to a different
 * type in each branch. Action 0 opens the system details settings page for this app and then
 * forwards the click to a wrapped listener. Action 1 opens a storage-cleaning screen and sets a
 * BooleanRef. Any other value either turns on the cloud image description switch or starts a
 * login. A non-null holder or extra of the wrong type for the action fails with ClassCastException
 * at click time.
 */
package app.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.account.AccountHelper;
import common.CommonManager;
import app.lorvorix.LiveRecognizeFragment;
import app.collection.CollectionUtils;
import app.util.PackageUtils;
import app.util.VisionLog;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.theme.PopupAndBlurManager;
import com.vivo.evmevik.main.MainActivity;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final Object holder;
    public final Object extra;
    public final int action;

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        switch (action) {
        case 0:
            final DialogInterface.OnClickListener clickListener = //
            (DialogInterface.OnClickListener) holder;
            final Context context = (Context) extra;
            // A null context throws here, before any settings page is opened.
            Intrinsics.checkNotNullParameter(context, "$context");

            Object obj;
            // Exceptions from startActivity, such as no activity handling the intent, are caught
            // as a Kotlin Result failure. The error is then logged and the wrapped listener still
            // runs.
            try {
                final Intent intent = //
                new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
                obj = kotlin.Unit.INSTANCE;
            } catch (final Throwable error) {
                obj = ResultKt.createFailure(error);
            }

            final Throwable error = //
            obj instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) obj).exception : null;
            if (error != null) {
                VisionLog.error("DialogFactory", "createRetention failure" + error.getMessage());
            }
            // Runs whatever the outcome of the settings launch, and a null wrapped listener is
            // allowed.
            if (clickListener != null) {
                clickListener.onClick(dialogInterface, i);
            }
            break;
        case 1:
            final MainActivity activity = (MainActivity) holder;
            final kotlin.jvm.internal.Ref.BooleanRef positive = (kotlin.jvm.internal.Ref.BooleanRef) extra;

            final int DEFAULT_CODE = MainActivity.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(positive, "$isPositive");

            boolean result;
            final String id = "com.iqoo.secure";
            // Tries a specific cleaner activity when its package is installed. If that package is
            // absent, or startActivitySafely returns false for it, the internal storage settings
            // screen is opened instead.
            if (CollectionUtils.isAppInstalled(activity, -1, id)) {
                final ComponentName name = //
                new ComponentName(id, "com.iqoo.secure.clean.PhoneCleanActivity2");
                final Intent intent = new Intent();
                intent.setComponent(name);
                result = PackageUtils.startActivitySafely(activity, intent);
                if (!result) {
                    final String action = Settings.ACTION_INTERNAL_STORAGE_SETTINGS;
                    final Intent intent2 = new Intent(action);
                    result = PackageUtils.startActivitySafely(activity, intent2);
                }
            } else {
                final String action = Settings.ACTION_INTERNAL_STORAGE_SETTINGS;
                final Intent intent2 = new Intent(action);
                result = PackageUtils.startActivitySafely(activity, intent2);
            }
            androidx.appcompat.widget.l1_2.x("jump space setting:", result, "MainActivity");
            // Set even when no screen opened. When the same BooleanRef is given to
            // OnDismissDispatcher, a true value there keeps the activity from being finished on
            // dismiss.
            positive.element = true;
            break;
        default:
            final LiveRecognizeFragment fragment = //
            (LiveRecognizeFragment) holder;
            final Activity activity2 = (Activity) extra;

            final int DEFAULT_STATE = LiveRecognizeFragment.DEFAULT_STATE;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullParameter(activity2, "$activity");

            // Either condition enables the switch directly. Otherwise openAndJumpToLogin is set on
            // the fragment before a login screen is started.
            if (CommonManager.isFingerPrintSDKEnable() || //
                    AccountHelper.getInstance().isLoggedIn()) {
                MMKV.g().m("cloud_image_des_switch", true);
                PopupAndBlurManager.Companion.getInstance().notifyShowBlurGuide();
            } else {
                fragment.openAndJumpToLogin = true;
                final String brand2 = Build.BRAND;
                // Build.BRAND is compared case-sensitively with two exact values. Any other brand,
                // including a different casing of those two, uses loginEvmeVik.
                if (Intrinsics.areEqual(brand2, "vivo") || Intrinsics.areEqual(brand2, "iQOO")) {
                    AccountHelper.getInstance().getClass();
                    AccountHelper.toVivoAccount(activity2);
                } else {
                    AccountHelper.getInstance().getClass();
                    AccountHelper.loginEvmeVik(activity2);
                }
            }
            break;
        }
    }

    public DialogButtonListener(final Object holder, final int action, final Object extra) {
        this.action = action;
        this.holder = holder;
        this.extra = extra;
    }
}
