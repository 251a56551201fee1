/*
 * The pad variant inflates the layout named in the builder's layout setting, looked up by name as
 * a "layout" resource, and stores it in contentView. All other behavior comes from
 * NormalPadDialog.
 */
package com.vivo.upgradelibrary.moduleui.ui.xmldialog;

import android.app.Activity;
import android.view.View;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.moduleui.common.utils.DialogUtils;
import com.vivo.upgradelibrary.moduleui.normal.NormalPadDialog;

public final class XmlPadDialog extends NormalPadDialog {
    public XmlPadDialog() {
    }

    @Override
    public final View createContentView(Activity context) {
        this.contentView = View.inflate(context, DialogUtils.getIdByName(context, "layout", UpgradeModleBuilder.getsDialoglayoutXml()), null);
        return this.contentView;
    }

    /**
     * Both overrides only delegate to NormalPadDialog and add nothing of their own.
     */
    @Override
    public final void hideAllViews() {
        super.hideAllViews();
    }

    @Override
    public final void bindListeners() {
        super.bindListeners();
    }
}
