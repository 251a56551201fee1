/*
 * Dispatches on kind at each click: kind 0 starts a fresh login-status query, and any other kind
 * makes a click do nothing.
 */
package app.welcome;

import android.view.View;

import app.command.LoginStatusCommand;
import app.ui2.CallbackAdapter;

/**
 * Click listener the first commit names app.welcome.ItemClickListener; written from its caller on
 * the chat welcome screen (kind 0, the login button). The click asks the account app whether the
 * user is logged in (LoginStatusCommand); the answer goes to CallbackAdapter.handleResult, which
 * closes the welcome screen when logged in and starts the account login otherwise.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            // A new command is built per click, so repeated clicks each start their own query.
            LoginStatusCommand command = new LoginStatusCommand();
            // The callback is set before start so the answer has a receiver; target is handed to
            // the adapter unchanged.
            command.callback = new CallbackAdapter(0, target);
            command.start();
        }
    }
}
