/*
 * Base for helpers that supply a dialog theme style id, reading resources through the stored
 * application context.
 */
package com.vivo.upgradelibrary.vivostyledialog.common.theme;

import android.content.Context;

public abstract class BaseThemeUtil {

    protected Context context;

    public BaseThemeUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 获取主题
     */
    public abstract int getThemeStyle();
}
