/*
 * A bag of untyped public fields with no behaviour. Every field starts null, and readers must cast
 * to the type the home screen stored, so reading a field before it is filled gives null.
 */
package com.google.android.material.datepicker;

/**
 * The holder the home screen fills while it builds the user-agreement dialog, and the dialog's
 * listeners read back: the activity, its exit action, the dialog, the negative and positive click
 * listeners, the dismiss listener, the key listener and the key-event monitor.
 * (The minified build placed this app class under the library's package.)
 */
public final class c_2 {
    public Object activity;
    public Object exitAction;
    public Object dialog;
    public Object negativeListener;
    public Object positiveListener;
    public Object dismissListener;
    public Object keyListener;
    public Object keyMonitor;
}
