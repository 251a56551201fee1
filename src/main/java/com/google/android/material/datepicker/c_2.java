package com.google.android.material.datepicker;

/**
 * The holder the home screen fills while it builds the user-agreement dialog, and the dialog's
 * listeners read back: a the activity, b its exit action, c the dialog, d and e the negative and
 * positive click listeners, f the dismiss listener, g the key listener, h the key-event monitor.
 * (The minified build placed this app class under the library's package.)
 */
public final class c_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
}
