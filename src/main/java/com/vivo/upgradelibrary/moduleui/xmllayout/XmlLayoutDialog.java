/*
 * Pad dialog whose content comes from the app's own layout, found by the resource name configured
 * in UpgradeModleBuilder. All other behaviour comes from NormalPadDialog.
 */
package com.vivo.upgradelibrary.moduleui.xmllayout;

import android.app.Activity;
import android.view.View;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.moduleui.common.utils.DialogUtils;
import com.vivo.upgradelibrary.moduleui.normal.NormalPadDialog;

/**
 * description :使用自定义布局的对话框
 */
public final class XmlLayoutDialog extends NormalPadDialog {

    @Override
    public View createView(Activity context) {
        // The configured name is resolved to a layout id at run time.
        int resourceIdLayout = DialogUtils.getResourceId(context, "layout", UpgradeModleBuilder.getsDialoglayoutXml());
        contentView = View.inflate(context, resourceIdLayout, null);
        return contentView;
    }

    @Override
    public final void hideButtons() {
        super.hideButtons();
    }

    @Override
    public final void applyTheme() {
        super.applyTheme();
    }

}
