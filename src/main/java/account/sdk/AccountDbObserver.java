/*
 * A ContentObserver whose callbacks are delivered on the main thread. Each change writes one log
 * line and then runs every callback in the list held in holder.primary, in list order.
 */
package account.sdk;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import app.account.AccountsStateCallback;
import app.compat2.DensityUtils;

import java.util.List;

/**
 * Watches the account app's provider for an apps-side registrar (TypedResourceHolder kind 10) and
 * tells each registered callback when the account data changes.
 */
public final class AccountDbObserver extends ContentObserver {
    private final TypedResourceHolder holder;

    public AccountDbObserver(TypedResourceHolder holder) {
        // The main-looper Handler makes onChange run on the main thread, whichever thread reported
        // the change.
        super(new Handler(Looper.getMainLooper()));
        this.holder = holder;
    }

    @Override
    public void onChange(boolean selfChange) {
        DensityUtils.info("AccountProviderLoginPresenter", "account db changed");
        // Every element must be an AccountsStateCallback; any other element throws
        // ClassCastException and the callbacks after it are not run.
        for (Object callback : (List<?>) holder.primary) {
            ((AccountsStateCallback) callback).run();
        }
    }
}
