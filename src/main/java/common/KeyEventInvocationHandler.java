/*
 * Dynamic-proxy handler that passes single-argument calls carrying an InputEvent to a
 * KeyEventMonitor. A matching key event is forwarded to the monitor's listener through
 * CallbackAdapter.handleKeyEvent(2), and that result becomes the proxied method's return value.
 * Every other call returns false.
 */
package common;

import app.ui2.CallbackAdapter;
import app.command.KeyEventMonitor;
import app.compat.StringLogHelper;
import app.util.VisionLog;

import android.view.InputEvent;
import android.view.KeyEvent;

import androidx.appcompat.widget.l1_2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class KeyEventInvocationHandler implements InvocationHandler {
    public KeyEventMonitor monitor;

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        KeyEventMonitor monitor = this.monitor;
        // Calls with no monitor, no arguments or more than one argument fall through to
        // Boolean.FALSE.
        if (monitor != null && args != null && args.length == 1) {
            boolean handled = false;
            Object arg = args[0];
            if (arg instanceof InputEvent) {
                InputEvent inputEvent = (InputEvent) arg;

                try {
                    l1_2.v(monitor.handler);
                    if (inputEvent instanceof KeyEvent && monitor.listener != null) {
                        KeyEvent keyEvent = (KeyEvent) inputEvent;
                        VisionLog.verbose("KeyEventManager", "onInputEvent event:" + keyEvent.getKeyCode());
                        // Only a released Back key reaches the listener.
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                            handled = ((CallbackAdapter) monitor.listener).handleKeyEvent(2);
                        }
                    }
                } catch (Exception e) {
                    StringLogHelper.logErrorWithMessage(e, new StringBuilder("onKeyEvent e = "), "KeyEventManager");
                }
                // Autoboxed, so a matching event returns the listener's answer and any other
                // InputEvent returns false.
                return handled;
            }
        }
        return Boolean.FALSE;
    }
}
