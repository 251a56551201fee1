/*
 * Gives each name its own HandlerThread and handler, starting the thread on first use. Every send
 * goes through handler(name), which is synchronized, so the plain maps are only ever touched under
 * this object's lock. A name's callback is attached when its handler is built. It must therefore
 * be registered before the first use of that name, or register must be called again to rebuild the
 * handler.
 */
package com.vivo.vcodeimpl.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Named worker threads with one handler each. A thread starts on first use; its callback is the
 * one registered under its name, if any.
 */
public final class HandlerManager {
    private static final HandlerManager INSTANCE = new HandlerManager();
    /**
     * Plain HashMaps: they are only accessed inside the synchronized methods register and handler.
     */
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler.Callback> callbacks = new HashMap<>();

    public static HandlerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String name, Handler.Callback callback) {
        callbacks.put(name, callback);
        // Dropping the cached handler makes the next use build a new one with the new callback.
        // Later sends no longer reach the old handler.
        handlers.remove(name);
    }

    private synchronized Handler handler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            // The thread is named "vcode-" plus the name.
            HandlerThread thread = new HandlerThread("vcode-" + name);
            thread.start();
            // When no callback is registered, this passes null, and messages reach only the
            // Handler's own handleMessage.
            handler = new Handler(thread.getLooper(), callbacks.get(name));
            handlers.put(name, handler);
        }
        return handler;
    }

    public Message obtainMessage(String name) {
        // The message is bound to this name's handler; send it with the same name.
        return handler(name).obtainMessage();
    }

    public void sendMessage(String name, int what, Object obj) {
        Handler handler = handler(name);
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public void sendMessageDelayed(String name, Message msg, long delayMillis) {
        handler(name).sendMessageDelayed(msg, delayMillis);
    }

    public void sendMessageDelayed(String name, int what, long delayMillis) {
        handler(name).sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessages(String name, int what) {
        handler(name).removeMessages(what);
    }
}
