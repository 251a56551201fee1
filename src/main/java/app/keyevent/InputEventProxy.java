/*
 * Acts as the invocation handler of a dynamic proxy for an input monitor. Each proxied call whose
 * only argument is an InputEvent first fires the manager's InputCallback. A back-key release is
 * then passed to the KeyPressListener as type 2, and the listener's answer comes back as a
 * Boolean.
 */
package app.keyevent;

import android.view.InputEvent;
import android.view.KeyEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import util.Logger;

public final class InputEventProxy implements InvocationHandler {
    public InputEventProxy.InputListener listener;

    public interface InputListener {
    }

    public InputEventProxy(InputEventProxy.InputListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        boolean ret = false;
        // Any other call shape, or a null listener, skips all handling and returns Boolean false.
        if (this.listener != null && args != null && args.length == 1 && (args[0] instanceof InputEvent)) {
            InputEvent event = (InputEvent) args[0];
            // The listener must be a KeyEventManager; this cast sits outside the try, so another
            // InputListener would throw ClassCastException to the proxy's caller.
            KeyEventManager manager = (KeyEventManager) this.listener;
            try {
                // The double negation reduces to a plain non-null check on callback, which runs
                // for every input event, key or not.
                if (!(!(manager.callback != null) || manager.callback == null)) {
                    manager.callback.onInputEvent();
                }
                if (event instanceof KeyEvent) {
                    // With no KeyPressListener, key events return false without being logged.
                    if (!(manager.listener != null && manager.listener != null)) {
                        return ret;
                    }
                    KeyEvent keyEvent = (KeyEvent) event;
                    Logger.debug("KeyEventManager", "onInputEvent event:" + keyEvent.getKeyCode());
                    // back key released
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        // Key-down and every other key leave ret false, so only the listener's
                        // answer for a released back key can make the call return true.
                        ret = manager.listener.onKeyPressed(2);
                    }
                }
            } catch (Exception e) {
                // A listener or callback exception is logged and the call still returns the
                // current ret, normally false.
                Logger.error("KeyEventManager", "onKeyEvent e = " + e.getMessage());
            }
        }
        return Boolean.valueOf(ret);
    }
}
