/*
 * Shows the upgrade message in a CompatDialog and uses the dialog's own three buttons in place of
 * the layout's button row. open applies the theme, builds the content view from the current
 * upgrade activity, and creates and shows the dialog. It then fetches and styles the dialog's
 * buttons and hides the layout row. After that, button codes 11, 13 and 12 are routed to the
 * positive, negative and middle buttons. If no activity exists, open returns early and the button
 * fields stay null.
 */
package com.vivo.upgradelibrary.moduleui.normal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.moduleui.common.utils.DialogUtils;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

/**使用CompatDialog自带按钮的对话框*/
public final class InnerDialog extends NormalDialog {

    private final String tag = "NormalInnerDialog";

    /**
     * The three button fields are set by open from the dialog's built-in buttons and are null
     * until open has run.
     */
    private Button positiveButton;

    private Button negativeButton;

    private Button middleButton;

    @Override
    public void open() {
        applyTheme();
        isNightMode = DialogUtils.isSystemNightSupported();
        VivoUpgradeActivityDialog activityDialog = VivoUpgradeActivityDialog.getActivity();
        if (activityDialog == null){
            Logger.warn(tag,"activityDialog is null!");
            return;
        }
        contentView = createView(activityDialog);
        dialog = new CompatDialog(VivoUpgradeActivityDialog.getActivity());
        dialog.setView(contentView);
        // These labels are placeholders that setButtonText later overwrites for each button.
        dialog.setPositiveButton("1").setNegativeButton("2").setMiddleButton("3");
        dialog.buildDialog();
        dialog.show();
        DialogUtils.setPanelTransparent(isNightMode, dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogKeyListener());
        // -1, -2 and -3 match the values of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
        // BUTTON_NEUTRAL.
        positiveButton = dialog.getButton(-1);
        negativeButton = dialog.getButton(-2);
        middleButton = dialog.getButton(-3);
        styleButton(positiveButton);
        styleButton(middleButton);
        styleButton(negativeButton);
        View lyBtn = contentView.findViewById(R.id.ly_btn);
        // The layout's own button row is hidden because the dialog's buttons take its place.
        lyBtn.setVisibility(View.GONE);
        refreshButtons();
        applyWindowBackground(contentView);
    }

    /**
     * In day mode, the button and its grandparent are painted white. Text colour, bold face and a
     * 54 dp height are applied only while the upgrade activity exists. A null button is skipped.
     */
    private static void styleButton(Button button) {
        if (button == null){
            return;
        }
        Context context = ModuleBridgeManager.getInstance().getContext();
        int dp54 = DialogUtils.dpToPx(context, 54.0F);
        if (!isNightMode) {
            ViewParent parent = button.getParent();
            if (parent != null) {
                // Only a ViewGroup grandparent can take a background resource, so other parent
                // types are left alone.
                if (parent.getParent() != null && parent.getParent() instanceof ViewGroup)
                    ((ViewGroup) parent.getParent()).setBackgroundResource(R.color.vivo_upgrade_white);
            }

            button.setBackgroundResource(R.color.vivo_upgrade_white);
        }

        if (VivoUpgradeActivityDialog.getActivity() == null) {
            return;
        }

        button.setTextColor(DialogUtils.getThemeColor());
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setHeight(dp54);
    }
    @Override
    public void setButtonListener(Integer button, View.OnClickListener listener) {
        super.setButtonListener(button, listener);
        switch (button) {
            case 11:
                setButtonClickListener(positiveButton, listener);
                break;
            case 13:
                setButtonClickListener(negativeButton, listener);
                break;
            case 12:
                setButtonClickListener(middleButton, listener);
                break;
            default:
                break;
        }
    }

    @Override
    public void setButtonText(Integer button, String title) {
        switch (button) {
            case 11:
                setButtonText(positiveButton, title);
                setViewVisibility(positiveButton, View.VISIBLE);
                break;
            case 13:
                setButtonText(negativeButton, title);
                setViewVisibility(negativeButton, View.VISIBLE);
                break;
            case 12:
                setButtonText(middleButton, title);
                setViewVisibility(middleButton, View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy(boolean b) {
        Logger.info(tag, "onDestroy");
        setButtonEnabled(positiveButton, b);

    }

    @Override
    public final void hideButtons() {
        super.hideButtons();
        setViewVisibility(positiveButton, View.GONE);
        setViewVisibility(negativeButton, View.GONE);
        setViewVisibility(middleButton, View.GONE);
    }


}
