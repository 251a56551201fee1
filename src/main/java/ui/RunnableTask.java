/*
 * Runnable whose kind picks one of three deferred actions on up to three untyped arguments. Kind 0
 * calls c(false) on a menu entry's builder while its CameraState is flagged as updating, then
 * forwards an enabled item that has a submenu; kind 1 passes a view and rect to j0_2.g; any other
 * kind dispatches an HTTP response handler.
 */
package ui;

import account.AccountManagerProxy;

import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.l1_2;
import androidx.fragment.app.j0_2;

import com.loopj.android.http.AsyncHttpResponseHandler;
import app.error.ResultException;
import http.ResponseDispatcher;

public final class RunnableTask implements Runnable {

    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;

    public RunnableTask(Object owner, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object first = this.first;
        Object second = this.second;
        Object third = this.third;
        switch (kind) {
            case 0:
                {
                    MenuEntry entry = (MenuEntry) first;
                    if (entry != null) {
                        AccountManagerProxy proxy = (AccountManagerProxy) this.owner;
                        ((CameraState) proxy.delegate).updatingMenu = true;
                        entry.menu.c(false);
                        ((CameraState) proxy.delegate).updatingMenu = false;
                    }
                    MenuItem item = (MenuItem) second;
                    // Runs even when entry is null; only an enabled item with a submenu reaches q,
                    // with null and 4.
                    if (item.isEnabled() && item.hasSubMenu()) {
                        ((o_2) third).q(item, null, 4);
                    }
                    return;
                }
            case 1:
                {
                    j0_2 transition = (j0_2) first;
                    View view = (View) second;
                    Rect rect = (Rect) third;
                    // getClass() only forces a null check on transition before the static call.
                    transition.getClass();
                    j0_2.g(view, rect);
                    return;
                }
            default:
                try {
                    // Never taken; lets the checked exception be caught below.
                    if (false) {
                        throw (ResultException) null;
                    }
                    ResponseDispatcher dispatcher = (ResponseDispatcher) first;
                    l1_2.v(second);
                    dispatcher.dispatch((AsyncHttpResponseHandler) third);
                    return;
                } catch (ResultException exception) {
                    l1_2.v(second);
                    throw null;
                }
        }
    }
}
