/*
 * Handles a button press in a dialog on the settings screen, with the behaviour picked by the
 * action code given at construction. SettingsClickListener action 6 builds it with code 0 as the
 * confirm button of the logout dialog. Code 0 signs the user out: it may clear the FocusController
 * cache, removes the account through the proxy's delegate, relabels the login button from the new
 * login state and shows a success toast. Any other code marks the activity for refresh and starts
 * sign-in, choosing the route by device brand.
 */
package settingsui;

import android.content.DialogInterface;
import android.os.Build;
import android.util.LruCache;

import app.account.AccountHelper;
import app.ui.AppContext;
import app.util.FeedbackUtils;
import app.util.PackageUtils;
import kotlin.jvm.internal.Intrinsics;

import account.AccountManagerProxy;
import account3.AccountInfoProvider;
import account.core.FocusController;

import com.torviria.widget.button.VButton;
import com.vivo.evmevik.settings.R;
import com.vivo.evmevik.settings.ui.SettingsActivity;

import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.B_2;

public final class LogoutClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 signs out, and any other value starts sign-in.
     */
    public final int action;

    public final SettingsActivity activity;

    public LogoutClickListener(int action, SettingsActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        SettingsActivity settingsActivity = this.activity;
        switch (action) {
            case 0: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                java.util.Objects.requireNonNull(AccountHelper.getInstance());
                AccountManagerProxy accountManagerProxy = AccountManagerProxy.getInstance();
                // The LRU cache is emptied only when B_2.p() returns false; otherwise its entries
                // survive the sign-out.
                if (!B_2.p()) {
                    FocusController.getInstance().lruCache.evictAll();
                }
                ((AccountInfoProvider) accountManagerProxy.delegate).removeAccount();
                // The label comes from the login state read back after removal rather than being
                // assumed, so if removal did not take effect the button still reads as logout.
                int loginTextId = AccountHelper.getInstance().isLoggedIn() ? R.string.cm_logout : R.string.cm_vivo_account_login;
                String loginText = settingsActivity.getString(loginTextId);
                VButton vButton = settingsActivity.loginButton;
                // With no button bound the label is skipped, but the toast is still shown.
                if (vButton != null) {
                    vButton.setText(loginText);
                }
                FeedbackUtils companion = FeedbackUtils.INSTANCE;
                String string = AppContext.getApplication2().getString(R.string.cm_logout_success);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                FeedbackUtils.showToast(companion, string, 0, 4);
                return;
            }
            default: {
                int initialValue = SettingsActivity.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                // The flag is set before either sign-in route starts, so it is already true
                // whichever route runs.
                settingsActivity.needsRefresh = true;
                String str = Build.BRAND;
                // Build.BRAND must equal one of the two strings exactly, case included; those
                // devices use toVivoAccount and every other brand uses loginEvmeVik.
                boolean isVivoBrand = Intrinsics.areEqual(str, "vivo");
                if (!isVivoBrand) {
                    isVivoBrand = Intrinsics.areEqual(str, "iQOO");
                }
                if (!isVivoBrand) {
                    AtomicInteger atomicInteger = PackageUtils.requestCounter;
                    java.util.Objects.requireNonNull(AccountHelper.getInstance());
                    AccountHelper.loginEvmeVik(settingsActivity);
                    return;
                } else {
                    java.util.Objects.requireNonNull(AccountHelper.getInstance());
                    AccountHelper.toVivoAccount(settingsActivity);
                    return;
                }
            }
        }
    }
}
