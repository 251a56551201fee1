package app.command;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the command client's shared state in a lazily created singleton: the queue of commands
 * waiting for a connection, the ServiceConnection, the AIDL callback, the bound service and a
 * connected flag. Every field is typed Object and cast by its users.
 */
public final class KeyEventMonitor implements common.Component {
    public Object callBack;
    // The key event manager's state: its input handler and the listener told of a released Back key.
    public Object handler;
    public Object listener;
    public boolean connected;
    public Object extra;
    public Object pendingCommands;
    public Object serviceConnection;
    public Object service;

    public static volatile KeyEventMonitor instance;

    /**
     * All fields are set on a local object before it is published, so other threads never see a
     * partly initialised instance.
     */
    public static KeyEventMonitor getInstance() {
        if (instance == null) {
            synchronized (KeyEventMonitor.class) {
                if (instance == null) {
                    KeyEventMonitor keyEventMonitor = new KeyEventMonitor();
                    keyEventMonitor.pendingCommands = new CopyOnWriteArrayList();
                    keyEventMonitor.serviceConnection = new CommandServiceConnection(keyEventMonitor);
                    keyEventMonitor.callBack = new CommandCallbackImpl();
                    instance = keyEventMonitor;
                }
            }
        }
        return instance;
    }
}
