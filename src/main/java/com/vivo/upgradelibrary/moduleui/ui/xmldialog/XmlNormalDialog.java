/*
 * Builds the dialog content by inflating the layout named in the builder's layout setting,
 * resolved to a resource id by name at runtime, and keeps it in contentView; the rest comes from
 * NormalDialogBase.
 */
package com.vivo.upgradelibrary.moduleui.ui.xmldialog;

import android.app.Activity;
import android.view.View;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.moduleui.common.utils.DialogUtils;
import com.vivo.upgradelibrary.moduleui.dialog2.NormalDialogBase;

public final class XmlNormalDialog extends NormalDialogBase {
    public XmlNormalDialog() {
    }

    @Override
    public final View createContentView(Activity context) {
        this.contentView = View.inflate(context, DialogUtils.getIdByName(context, "layout", UpgradeModleBuilder.getsDialoglayoutXml()), null);
        return this.contentView;
    }
}
