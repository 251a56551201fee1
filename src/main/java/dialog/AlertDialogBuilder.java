/*
 * Implements the abstract builder on top of a platform AlertDialog.Builder: each setter records
 * its feature bit and forwards the call, storing the builder that is returned. create builds the
 * dialog, runs the shared window tweaks, pads the scroll content by title and loading state, sets
 * a default dim and installs the shared show listener. applyButtonStyle colours and weights the
 * three buttons by ROM version and by delete or confirm mode. A title given before or after an
 * icon ends up in one custom title view.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.KeyListenerWrapper;
import app.resources.DeviceUtils2;
import app.charrange.DarkModeHelper;

import com.torviria.core.utils.GlobalThemeRes;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.FontWeights;
import com.torviria.core.utils.SystemTheme;
import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.widget.dialog.R;

public final class AlertDialogBuilder extends AbstractDialogBuilder {
    /**
     * Each setter replaces this with the builder's return value, so it has to be set before the
     * first setter or create.
     */
    public AlertDialog.Builder builder;
    /**
     * When true, the positive button gets the delete colours; this is checked before
     * confirmButton.
     */
    public boolean deleteButton;
    /**
     * When true and deleteButton is false, the positive button gets the OK colours on ROM 13 and
     * above.
     */
    public boolean confirmButton;
    /**
     * Kept so that setIcon can copy an earlier title into a title view it creates later.
     */
    public CharSequence titleText;
    /**
     * Null until setIcon inflates it; after that, titles are written into it instead of the plain
     * title.
     */
    public View titleView;

    @Override
    public final Dialog create() {
        Dialog create = this.builder.create();
        super.adjustWindow(create);
        // Padding is applied only when the bits below 524288 add up to at most 32768. For example,
        // loading plus view is 532480, whose remainder 8192 passes, while a set 131072 bit pushes
        // the remainder past 32768.
        if (this.scrollView != null && this.featureFlags % 524288 <= 32768) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
            int topPadding;
            int resourceId;
            // Both branches yield dimension resource ids from the theme, with bundled defaults.
            if ((this.featureFlags & 8192) == 8192) {
                topPadding = obtainStyledAttributes.getResourceId(R.styleable.VDialog_dialogLoadingTopPaddingNoTitle, R.dimen.torviria_dialog_loading_padding_top_no_title);
                resourceId = obtainStyledAttributes.getResourceId(R.styleable.VDialog_dialogLoadingBottomPaddingNoButton, R.dimen.torviria_dialog_loading_content_padding_bottom_no_button);
            } else {
                topPadding = obtainStyledAttributes.getResourceId(R.styleable.VDialog_dialogContentTopPaddingNoTitle, R.dimen.torviria_dialog_center_content_padding_top_no_title);
                resourceId = obtainStyledAttributes.getResourceId(R.styleable.VDialog_dialogContentBottomPaddingNoButton, R.dimen.torviria_dialog_center_content_padding_bottom_no_button);
            }
            obtainStyledAttributes.recycle();
            // The remainder by 16 is nonzero after a title or icon setter (bits 1 and 2). The top
            // then uses the same dimension as the sides instead of the no-title top padding.
            boolean hasHeader = this.featureFlags % 16 > 0;
            ParserUtil.setViewPadding(this.scrollView, R.dimen.torviria_dialog_no_dp, hasHeader ? R.dimen.torviria_dialog_no_dp : topPadding, R.dimen.torviria_dialog_no_dp, resourceId);
        }
        // Only a dim of exactly 0 is replaced: 0.6 in night mode, 0.3 otherwise.
        if (create.getWindow().getAttributes().dimAmount == 0.0f) {
            boolean enabled = SystemTheme.dynamicColorOn;
            create.getWindow().setDimAmount(DarkModeHelper.isNightMode(getContext()) ? 0.6f : 0.3f);
        }
        create.setOnShowListener(this.showListener);
        ConfigMonitor.get().onDialogCreate(create);
        return create;
    }

    @Override
    public final AbstractDialogBuilder setIcon(int i) {
        this.featureFlags |= 2;
        if (this.titleView == null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
            int resourceId = obtainStyledAttributes.getResourceId(R.styleable.VDialog_frameworkDialogTitleLayout, R.layout.torviria_dialog_title_view_rom12_0);
            obtainStyledAttributes.recycle();
            this.titleView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            if (this.titleText != null) {
                setTitleInternal(this.titleText);
            }
        }
        ((ImageView) this.titleView.findViewById(android.R.id.icon)).setImageResource(i);
        this.titleView.findViewById(android.R.id.icon).setVisibility(View.VISIBLE);
        this.builder = this.builder.setCustomTitle(this.titleView);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setMessage(int i) {
        // Bit 16 lies outside create's remainder-by-16 header test, so a message alone does not
        // count as a header.
        this.featureFlags |= 16;
        this.builder = this.builder.setMessage(i);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setMessage(CharSequence charSequence) {
        this.featureFlags |= 16;
        this.builder = this.builder.setMessage(charSequence);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setNegativeButton(int i, DialogInterface.OnClickListener onClickListener) {
        // Every button bit exceeds the 1048576 limit in adjustWindow, so any button setter
        // prevents the centred loading window.
        this.featureFlags |= 2097152;
        this.builder = this.builder.setNegativeButton(i, onClickListener);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setNegativeButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        this.featureFlags |= 2097152;
        this.builder = this.builder.setNegativeButton(charSequence, onClickListener);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setNeutralButton(int i, DialogInterface.OnClickListener onClickListener) {
        this.featureFlags |= 4194304;
        this.builder = this.builder.setNeutralButton(i, onClickListener);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setNeutralButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        this.featureFlags |= 4194304;
        this.builder = this.builder.setNeutralButton(charSequence, onClickListener);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Listener setters record no flag.
        this.builder = this.builder.setOnDismissListener(onDismissListener);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setOnKeyListener(KeyListenerWrapper keyListenerWrapper) {
        this.builder = this.builder.setOnKeyListener(keyListenerWrapper);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
        this.featureFlags |= 1048576;
        this.builder = this.builder.setPositiveButton(i, onClickListener);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setPositiveButton(CharSequence charSequence, DialogInterface.OnClickListener onClickListener) {
        this.featureFlags |= 1048576;
        this.builder = this.builder.setPositiveButton(charSequence, onClickListener);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setTitle(int i) {
        this.featureFlags = 1 | this.featureFlags;
        setTitleInternal(getContext().getText(i));
        return this;
    }

    @Override
    public final AbstractDialogBuilder setTitle(CharSequence charSequence) {
        // The title bit is set inside setTitleInternal.
        setTitleInternal(charSequence);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setView(int i) {
        this.featureFlags |= 524288;
        ContextWrapper context = getContext();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ParserUtil.setViewPadding(linearLayout, R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_button_panel_top_stub);
        linearLayout.addView(LayoutInflater.from(context).inflate(i, null));
        this.builder = this.builder.setView(linearLayout);
        return this;
    }

    @Override
    public final AbstractDialogBuilder setView(View view) {
        this.featureFlags |= 524288;
        // The base class's own scroll view goes in unwrapped, because create pads it; any other
        // view gets the padded wrapper.
        if (this.scrollView != view) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            ParserUtil.setViewPadding(linearLayout, R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_button_panel_top_stub);
            linearLayout.addView(view);
            this.builder = this.builder.setView(linearLayout);
        } else {
            this.builder = this.builder.setView(view);
        }
        return this;
    }

    @Override
    public final void applyButtonStyle(Dialog dialog) {
        try {
            if (dialog instanceof AlertDialog) {
                // colorId stays 0 unless system colours are enabled and the lookup resolves, and 0
                // falls back to the accent colour; only the pre-13 branch reads it.
                int colorId = DialogFlags.useSystemColor(getContext()) ? GlobalThemeRes.getIdentifier(getContext(), "dialog_btn_text_normal_light", "color", "vivo") : 0;
                if (DeviceUtils2.getRomVersion(getContext()) >= 13.0f) {
                    boolean enabled = SystemTheme.dynamicColorOn;
                    // -1, -2 and -3 are the platform ids of the positive, negative and neutral
                    // buttons. With neither mode set, only the positive button's weight changes.
                    if (!this.confirmButton && !this.deleteButton) {
                        FontWeights.setMediumWeight(((AlertDialog) dialog).getButton(-1));
                    } else {
                        if (this.deleteButton) {
                            ((AlertDialog) dialog).getButton(-1).setTextColor(getContext().getResources().getColor(R.color.vigour_alert_dialog_btn_del));
                            ((AlertDialog) dialog).getButton(-1).setBackground(getContext().getResources().getDrawable(R.drawable.vigour_alert_dialog_btn_background_del));
                        } else {
                            ((AlertDialog) dialog).getButton(-1).setTextColor(getContext().getResources().getColor(R.color.vigour_alert_dialog_btn_ok));
                            ((AlertDialog) dialog).getButton(-1).setBackground(getContext().getResources().getDrawable(R.drawable.vigour_alert_dialog_btn_background_ok));
                        }
                        FontWeights.setEmphasisWeight(((AlertDialog) dialog).getButton(-1));
                        ((AlertDialog) dialog).getButton(-2).setTextColor(getContext().getResources().getColor(R.color.vigour_alert_dialog_btn_cancel));
                        ((AlertDialog) dialog).getButton(-3).setTextColor(getContext().getResources().getColor(R.color.vigour_alert_dialog_btn_cancel));
                    }
                } else {
                    // Below ROM 13, colours come from the system accent, and only delete mode
                    // overrides the positive button.
                    int defaultColor = SystemTheme.getAccentColor(getContext());
                    if (this.deleteButton) {
                        ((AlertDialog) dialog).getButton(-1).setTextColor(getContext().getResources().getColor(R.color.vigour_alert_dialog_btn_del));
                    } else {
                        ((AlertDialog) dialog).getButton(-1).setTextColor(defaultColor);
                    }
                    ((AlertDialog) dialog).getButton(-2).setTextColor(colorId != 0 ? getContext().getResources().getColor(colorId) : defaultColor);
                    ((AlertDialog) dialog).getButton(-3).setTextColor(colorId != 0 ? getContext().getResources().getColor(colorId) : defaultColor);
                }
                // Bit 262144 selects single-choice mode (1) on the list view, but only when 131072
                // is clear.
                if ((this.featureFlags & 131072) == 131072) {
                    ((AlertDialog) dialog).getListView().setChoiceMode(2);
                    throw null;
                } else if ((this.featureFlags & 262144) == 262144) {
                    ((AlertDialog) dialog).getListView().setChoiceMode(1);
                }
            }
        } catch (Throwable th) {
            // Any failure part-way, such as a null button or list view, is logged, and the rest of
            // the styling is skipped.
            TorviRiaLog.e("error = " + th.toString());
        }
    }

    /**
     * Stores the title and writes it into the custom title view when setIcon has made one,
     * reinstalling that view; otherwise it uses the builder's plain title.
     */
    public final void setTitleInternal(CharSequence charSequence) {
        this.featureFlags |= 1;
        this.titleText = charSequence;
        if (this.titleView != null) {
            ((TextView) this.titleView.findViewById(R.id.alertTitle)).setText(this.titleText);
            this.titleView.findViewById(R.id.alertTitle).setVisibility(View.VISIBLE);
            FontWeights.setWeight((TextView) this.titleView.findViewById(R.id.alertTitle), 75);
            this.builder = this.builder.setCustomTitle(this.titleView);
            return;
        }
        this.builder = this.builder.setTitle(charSequence);
    }

    public AlertDialogBuilder(Context context, int i) {
        super(context, i);
    }
}
