/*
 * Callbacks that let a client set up a dialog from its view and later refresh it.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.view.View;

public interface DialogListener {

    void initDialog(View dialogView);

    void updateDialog();
}
