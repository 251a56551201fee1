/*
 * Gathers a dialog's title, icon, message, buttons, custom view and listeners into the wrapped
 * AlertBuilder's params, and records a bit in featureFlags for each part that is set. The setters
 * defined here only write params and, for most of them, a flag, so they can run in any order and a
 * later call overwrites an earlier one. addCheckBox adds a text row to the scrollable content and
 * installs that content as the custom view. create copies params onto the new dialog's controller,
 * attaches the listeners, and uses featureFlags to choose the scroll content's top and bottom
 * padding.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.KeyListenerWrapper;
import platform.CoroutineLauncher;
import app.compat2.DensityUtils;
import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.attr.BaseViewAttr;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.TextViewAttr;
import com.torviria.resmap.attr.ViewAttrConstant;
import com.torviria.widget.dialog.R;

public class VAlertDialogBuilder extends AbstractDialogBuilder {
    /**
     * Holds the params every setter fills and the theme that create uses; the constructor always
     * assigns it.
     */
    public AlertBuilder builder = null;

    public VAlertDialogBuilder(Context context, int progress) {
        super(context, progress);
        // Only a value of 0 or below goes through resolveStyle; a positive value reaches
        // AlertBuilder unchanged.
        if (progress <= 0) {
            progress = resolveStyle(progress);
        }
        builder = new AlertBuilder(this.context, progress);
    }

    @Override
    public final AbstractDialogBuilder setTitle(int titleId) {
        setTitleId(titleId);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setTitle(CharSequence title) {
        setTitleText(title);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setMessage(CharSequence message) {
        setMessageText(message);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setIcon(int progressId) {
        // Bit 2 marks an icon; create tests flags % 16, so this bit, like the title bit 1, removes
        // the extra top padding.
        featureFlags |= 2;
        AlertParams params = builder.params;
        params.iconId = progressId;
        return this;
    }

    @Override
    public AbstractDialogBuilder setPositiveButton(int progress, DialogInterface.OnClickListener listener) {
        return setPositiveButtonId(progress, listener);
    }

    @Override
    public AbstractDialogBuilder setPositiveButton(CharSequence progress, DialogInterface.OnClickListener listener) {
        return setPositiveButtonText(progress, listener);
    }

    @Override
    public final AbstractDialogBuilder setNegativeButton(int progress, DialogInterface.OnClickListener listener) {
        setNegativeButtonId(progress, listener);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setNeutralButton(int i, DialogInterface.OnClickListener listener) {
        // Bit 0x400000 marks a neutral button; it is above 1048576, so on its own it drops the
        // extra bottom padding in create.
        featureFlags |= 0x400000;
        AlertParams params = builder.params;
        params.neutralButtonText = params.context.getText(i);
        params.neutralButtonListener = listener;
        return this;
    }

    @Override
    public final AbstractDialogBuilder setNeutralButton(CharSequence progress, DialogInterface.OnClickListener listener) {
        featureFlags |= 0x400000;
        AlertParams params = builder.params;
        params.neutralButtonText = progress;
        params.neutralButtonListener = listener;
        return this;
    }

    @Override
    public final AbstractDialogBuilder setMessage(int messageId) {
        featureFlags |= 16;
        AlertParams params = builder.params;
        params.message = params.context.getText(messageId);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setLoading(String string) {
        return (VAlertDialogBuilder) super.setLoading(string);
    }

    @Override
    public final AbstractDialogBuilder setNegativeButton(CharSequence progress, DialogInterface.OnClickListener listener) {
        setNegativeButtonText(progress, listener);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setCustomMessage(CharSequence message) {
        return (VAlertDialogBuilder) super.setCustomMessage(message);
    }

    /**
     * Stores the wrapper without setting a flag; create attaches it to the dialog only when it is
     * not null.
     */
    @Override
    public final AbstractDialogBuilder setOnKeyListener(KeyListenerWrapper onKeyListener) {
        (builder.params).onKeyListener = onKeyListener;
        return this;
    }

    @Override
    public final AbstractDialogBuilder setFirstMessage(CharSequence message) {
        return (VAlertDialogBuilder) super.setFirstMessage(message);
    }

    public VAlertDialogBuilder setPositiveButtonId(int id, DialogInterface.OnClickListener listener) {
        // Bit 0x100000 (1048576) marks a positive button; create tests flags > 1048576, so this
        // bit counts there only together with another bit.
        featureFlags |= 0x100000;
        AlertParams params = builder.params;
        params.positiveButtonText = params.context.getText(id);
        params.positiveButtonListener = listener;
        return this;
    }

    public VAlertDialogBuilder setPositiveButtonText(CharSequence message, DialogInterface.OnClickListener listener) {
        featureFlags |= 0x100000;
        AlertParams params = builder.params;
        params.positiveButtonText = message;
        params.positiveButtonListener = listener;
        return this;
    }

    @Override
    public AbstractDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        return setDismissListener(listener);
    }

    public final void setTitleId(int titleId) {
        // Bit 1 marks a title; both title setters set it, and the text from the last call wins.
        featureFlags |= 1;
        AlertParams params = builder.params;
        params.title = params.context.getText(titleId);
    }

    public final void setTitleText(CharSequence title) {
        featureFlags |= 1;
        (builder.params).title = title;
    }

    public final void setMessageText(CharSequence message) {
        featureFlags |= 16;
        (builder.params).message = message;
    }

    public final void setNegativeButtonId(int progressId, DialogInterface.OnClickListener listener) {
        // Bit 0x200000 marks a negative button, which on its own exceeds 1048576 and so removes
        // the extra bottom padding.
        featureFlags |= 0x200000;
        AlertParams params = builder.params;
        params.negativeButtonText = params.context.getText(progressId);
        params.negativeButtonListener = listener;
    }

    public final void setNegativeButtonText(CharSequence progress, DialogInterface.OnClickListener listener) {
        featureFlags |= 0x200000;
        AlertParams params = builder.params;
        params.negativeButtonText = progress;
        params.negativeButtonListener = listener;
    }

    public final void addCheckBox(String message) {
        // Bit 0x800 marks a checkbox; it lies below 32768, so it does not stop create's padding
        // step.
        featureFlags |= 0x800;
        // inflateContent runs only while scrollView is null, so a second call adds another row to
        // the same content.
        if (scrollView == null) {
            inflateContent();
        }

        Context context = this.context;
        int[] iArr = R.styleable.VDialog;
        // Reads the row layout, the text appearance and the text color from the VDialog attributes
        // under the alert style, and each one falls back to the given default resource when the
        // theme does not set it. The array is recycled once all three ids are read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, iArr, 0, R.style.Vigour_VDialog_Alert);
        int resourceId = obtainStyledAttributes.getResourceId(R.styleable.VDialog_vigourCheckBoxMessageLayout, R.layout.torviria_dialog_vigour_checkbox_message);
        int resourceId2 = obtainStyledAttributes.getResourceId(R.styleable.VDialog_dialogMessageCheckboxStyle, R.style.VTextAppearance_Vigour_DialogMessage_Description);
        // Rom15 uses its own checkbox text color attribute
        int resourceId3 = obtainStyledAttributes.getResourceId(!DialogConfig.isRom15(context) ? R.styleable.VDialog_dialogMessageCheckboxTextColor : R.styleable.VDialog_dialogMessageCheckboxTextColorRom15, R.color.torviria_dialog_content_description_rom13_5);
        obtainStyledAttributes.recycle();
        View inflate = View.inflate(context, resourceId, null);
        LinearLayout checkBoxLayout = (LinearLayout) inflate.findViewById(R.id.content_checkbox_layout);
        // Each call makes a new DialogTextColor and stores it in loadingContainer, replacing the
        // previous one, while items keeps every one that was created.
        DialogTextColor create = DialogTextColor.create(context);
        loadingContainer = create;
        items.add(create);
        CheckBoxView textColorAttr = loadingContainer.textColorAttr;
        // The color id must be set before the text appearance: CheckBoxView.setTextAppearance
        // applies a nonzero textColorRes again after the appearance, so the color survives.
        if ((textColorAttr instanceof CheckBoxView)) {
            textColorAttr.setTextColorResId(resourceId3);
        }
        textColorAttr.setTextAppearance(context, resourceId2);
        // Tablets get a fixed size of 11, set after the appearance so it overrides the
        // appearance's size; setTextSize(float) measures it in scaled pixels.
        if (CoroutineLauncher.isDeviceType("tablet")) {
            textColorAttr.setTextSize(11.0f);
        }
        textColorAttr.setText(message);
        BaseViewAttr orCreateViewAttr = ParserUtil.getOrCreateViewAttr(textColorAttr);
        // The padding active mode is switched off. The text color active mode is set only when
        // adaptive color is off; when it is on, CheckBoxView.onConfigurationChanged resets the
        // colors instead.
        orCreateViewAttr.setPaddingActiveMode(ViewAttrConstant.createActiveMode(false));
        if (orCreateViewAttr instanceof TextViewAttr) {
            if (!DialogConfig.adaptiveColor) {
                ((TextViewAttr) orCreateViewAttr).setTextColorActiveMode(ViewAttrConstant.createActiveMode(false, false, false, false, true));
            }
        }
        textColorAttr.setPaddingRelative(DensityUtils.dpToPx(6.0f), 0, 0, 0);
        // The row uses WRAP_CONTENT in both directions and is centred.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        checkBoxLayout.addView(loadingContainer.textColorAttr, layoutParams);
        // setView stores scrollView as params.view, sets bit 0x80000 and clears any layout id, so
        // the checkbox content replaces a custom view set earlier.
        scrollContainer.addView(inflate);
        setView(scrollView);
    }

    public final void setContentMessage(String text) {
        super.setFirstMessage(text);
    }

    public VAlertDialogBuilder setDismissListener(DialogInterface.OnDismissListener listener) {
        (builder.params).onDismissListener = listener;
        return this;
    }

    @Override
    public final AbstractDialogBuilder setView(View view) {
        featureFlags |= 0x80000;
        AlertParams params = builder.params;
        params.view = view;
        params.viewLayoutResId = 0;
        return this;
    }

    @Override
    public final AbstractDialogBuilder setView(int layoutId) {
        featureFlags |= 0x80000;
        AlertParams params = builder.params;
        params.view = null;
        params.viewLayoutResId = layoutId;
        return this;
    }

    @Override
    public final void applyButtonStyle(Dialog dialog) {
    }

    @Override
    public final VDialog create() {
        // The dialog's theme comes from the wrapped builder's theme, and every field of params
        // is copied onto the controller. The views may not exist yet, so the text is also stored
        // on the controller.
        AlertBuilder builder = this.builder;
        VDialog dialog = new VDialog((builder.params).context, builder.theme);
        AlertParams params = builder.params;
        DialogController controller = dialog.viewHolder;
        CharSequence title = params.title;
        // A null title skips both steps and leaves the controller's title as it is.
        if (title != null) {
            controller.title = title;
            TextView titleView = controller.titleView;
            if (titleView != null) {
                titleView.setText(title);
            }
        }
        int iconId = params.iconId;
        if (iconId != 0) {
            controller.icon = null;
            // The header icon is the controller's listPosition; its iconId is the custom view's
            // layout, which onCreate inflates.
            controller.listPosition = iconId;
            // The image view is updated only if it already exists; otherwise only listPosition is
            // stored.
            ImageView iconView = controller.iconView;
            if (iconView != null) {
                if (iconId != 0) {
                    iconView.setVisibility(View.VISIBLE);
                    controller.iconView.setImageResource(controller.listPosition);
                } else {
                    iconView.setVisibility(View.GONE);
                }
            }
        }
        CharSequence message = params.message;
        if (message != null) {
            controller.message = message;
            TextView messageView = controller.messageView;
            if (messageView != null) {
                messageView.setText(message);
            }
        }
        // Only buttons with non-null text reach setButton, so a listener set without any text is
        // never used.
        CharSequence positiveText = params.positiveButtonText;
        if (positiveText != null) {
            controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, params.positiveButtonListener);
        }
        CharSequence negativeText = params.negativeButtonText;
        if (negativeText != null) {
            controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, params.negativeButtonListener);
        }
        CharSequence neutralText = params.neutralButtonText;
        if (neutralText != null) {
            controller.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, params.neutralButtonListener);
        }
        // A View set through setView(View) takes precedence over a layout id; with neither, the
        // controller's custom-view fields keep their values.
        View view = params.view;
        if (view != null) {
            controller.customView = view;
            controller.iconId = 0;
            controller.hasSetup = false;
        } else {
            int layoutId = params.viewLayoutResId;
            if (layoutId != 0) {
                controller.customView = null;
                controller.iconId = layoutId;
                controller.hasSetup = false;
            }
        }
        // Touching outside cancels only a cancelable dialog; otherwise setCanceledOnTouchOutside
        // is never called.
        dialog.setCancelable((builder.params).cancelable);
        if ((builder.params).cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setOnCancelListener((builder.params).onCancelListener);
        dialog.setOnDismissListener((builder.params).onDismissListener);
        DialogInterface.OnKeyListener onKeyListener = (builder.params).onKeyListener;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        super.adjustWindow(dialog);
        // The padding step runs only when content was inflated and featureFlags % 524288, the bits
        // below the custom-view bit 0x80000, is at most 32768. Example: message 16, checkbox
        // 0x800, view 0x80000 and positive 0x100000 give 0x180810, whose remainder 0x810 = 2064
        // passes.
        if (this.scrollView != null) {
            if (featureFlags % 524288 <= 32768) {
                TypedArray array = this.context.obtainStyledAttributes(null, R.styleable.VDialog, 0,
                        R.style.Vigour_VDialog_Alert);
                int topPaddingId;
                int bottomPaddingId;
                // Bit 0x2000 selects the loading paddings; otherwise the centred content paddings
                // are read, each with the dimen shown as its fallback.
                if ((featureFlags & 0x2000) == 8192) {
                    topPaddingId = array.getResourceId(R.styleable.VDialog_dialogLoadingTopPaddingNoTitle,
                            R.dimen.torviria_dialog_loading_padding_top_no_title);
                    bottomPaddingId = array.getResourceId(R.styleable.VDialog_dialogLoadingBottomPaddingNoButton,
                            R.dimen.torviria_dialog_loading_content_padding_bottom_no_button);
                } else {
                    topPaddingId = array.getResourceId(R.styleable.VDialog_dialogContentTopPaddingNoTitle,
                            R.dimen.torviria_dialog_center_content_padding_top_no_title);
                    bottomPaddingId = array.getResourceId(R.styleable.VDialog_dialogContentBottomPaddingNoButton,
                            R.dimen.torviria_dialog_center_content_padding_bottom_no_button);
                }
                array.recycle();
                int noDp = R.dimen.torviria_dialog_no_dp;
                int flags = featureFlags;
                // Title/icon and button flags drop the extra top/bottom content padding
                ParserUtil.setViewPadding(this.scrollView, noDp, flags % 16 > 0 ? noDp : topPaddingId,
                        noDp, flags > 1048576 ? noDp : bottomPaddingId);
            }
        }
        // showListener is attached before ConfigMonitor is told about the dialog, which is the
        // last step and comes after every listener is set.
        dialog.setOnShowListener(showListener);
        ConfigMonitor.get().onDialogCreate(dialog);
        return dialog;
    }

}
