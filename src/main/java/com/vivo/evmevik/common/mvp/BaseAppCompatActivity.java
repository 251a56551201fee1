/*
 * Declares an abstract AppCompat base activity that adds nothing beyond ChangeItem, a plain holder
 * of three configuration values with public, writable fields and no checks on the values it is
 * given.
 */
package com.vivo.evmevik.common.mvp;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the common module. Its screens keep the configuration values they last saw in
 * a ChangeItem, to tell which of them a configuration change altered.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public static final class ChangeItem {
        public int uiMode;
        public int orientation;
        public int screenWidthDp;

        public ChangeItem(int uiMode, int orientation, int screenWidthDp) {
            this.uiMode = uiMode;
            this.orientation = orientation;
            this.screenWidthDp = screenWidthDp;
        }
    }
}
