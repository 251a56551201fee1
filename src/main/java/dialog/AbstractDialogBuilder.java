/*
 * Builds the content and shared state of themed alert dialogs, while subclasses wrap a platform
 * builder and produce the Dialog. The constructor turns a style code into a themed context, and
 * every later inflation and attribute lookup uses that context. setLoading, setCustomMessage and
 * setFirstMessage each add one row to a shared scroll container, which inflateContent creates on
 * first need, and then hand the scroll view to setView. featureFlags records which setters ran,
 * and adjustWindow and the subclass's create read it when the dialog is built.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.dialog.KeyListenerWrapper;
import app.resources.DeviceUtils2;
import app.resources.ResUtils;

import com.torviria.resmap.ResMapManager;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.dialog.R;
import com.torviria.widget.dialog.VCustomTextView;
import com.torviria.widget.dialog.VDialogContentMessageTextView;

import java.util.ArrayList;
import java.util.HashMap;

import device.CoroutineLauncher;

public abstract class AbstractDialogBuilder {
    /**
     * Bit set of setters already called: 1 title, 2 icon, 16 message, 64 first message, 256 custom
     * message, 8192 loading, 524288 view, then 1048576, 2097152 and 4194304 for positive, negative
     * and neutral buttons. Some checks compare the whole value by size, not only by mask, so bit
     * positions matter.
     */
    public int featureFlags = 0;
    /**
     * Null until the first content row is added; create skips content padding while it is null.
     */
    public ScrollView scrollView = null;
    /**
     * Vertical container inside scrollView that receives rows in call order.
     */
    public LinearLayout scrollContainer = null;
    public LoadingController alertController = null;
    public VCustomTextView customMessageView = null;
    public VDialogContentMessageTextView messageTextView = null;
    public DialogTextColor loadingContainer = null;
    public final ContextWrapper context;
    public final ArrayList items = new ArrayList();
    public final HashMap tagMap = new HashMap();
    public final HashMap valueMap = new HashMap();
    public final HashMap stateMap = new HashMap();
    public final ShowListener showListener = new ShowListener(this);

    /**
     * Maps a style code of zero or below to a dialog theme. -30 and -3 give the mark-delete theme.
     * -4 and -15 to -18 break out of the switch and reach the list theme at the end. -13 to -10
     * and -5 give the list-mark theme. -9, -8, -7, -6 and -2 each have their own theme. Any other
     * value, such as 0, -1 or -14, gives the base alert theme.
     */
    public static int resolveStyle(int style) {
        boolean enabled = DialogFlags.isDebug;
        if (style == -30) {
            return R.style.Vigour_VDialog_Alert_Mark_Del;
        }
        switch (style) {
            case -18:
            case -17:
            case -16:
            case -15:
                break;
            case -4:
                break;
            default:
                switch (style) {
                    case -13:
                    case -12:
                    case -11:
                    case -10:
                    case -5:
                        return R.style.Vigour_VDialog_Alert_List_Mark;
                    case -9:
                        return R.style.Vigour_VDialog_Alert_ProgressDialog;
                    case -8:
                        return R.style.Vigour_VDialog_Alert_List_Mark_Double;
                    case -7:
                        return R.style.Vigour_VDialog_Alert_Mark_Double;
                    case -6:
                        return R.style.Vigour_VDialog_Alert_List_Mark_Del;
                    case -3:
                        return R.style.Vigour_VDialog_Alert_Mark_Del;
                    case -2:
                        return R.style.Vigour_VDialog_Alert_Mark;
                    default:
                        return R.style.Vigour_VDialog_Alert;
                }
        }
        return R.style.Vigour_VDialog_Alert_List;
    }

    /**
     * A code of zero or below goes through resolveStyle, while a positive value is used directly
     * as a theme resource id; for example, -9 selects the progress theme. The themed wrapper is
     * passed through ResMapManager, and the result is kept as the context for all later work.
     */
    public AbstractDialogBuilder(Context context, int vigourContentStyle) {
        ContextWrapper themedContext;
        if (vigourContentStyle <= 0) {
            themedContext = new ContextThemeWrapper(context, resolveStyle(vigourContentStyle));
        } else {
            themedContext = new ContextThemeWrapper(context, vigourContentStyle);
        }
        this.context = ResMapManager.byDeviceType(themedContext).fitConfig(true);
    }

    public abstract Dialog create();

    public void adjustWindow(Dialog dialog) {
        // The loading bit is set and the value is at most 1048576, which means no button bit is
        // set. For example, 8192|524288 = 532480 passes, but adding a positive button gives
        // 1581056 and fails.
        if ((this.featureFlags & 8192) == 8192 && this.featureFlags <= 1048576) {
            boolean enabled = DialogFlags.isDebug;
            // Only ROM versions from 13.0 up to but not including 14.0 get the centred window and
            // animation.
            if (DeviceUtils2.getRomVersion(this.context) < 14.0f && DeviceUtils2.getRomVersion(this.context) >= 13.0f) {
                dialog.getWindow().setWindowAnimations(R.style.ZalriTia_Dialog_Center);
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
        }
        // With any of bits 512, 1024, 4096 or 8192 set, the loading container is aligned to the
        // start edge (Gravity.START). Its layout params must already be LinearLayout params, or the cast
        // fails.
        if ((this.featureFlags & 1024) == 1024 || (this.featureFlags & 512) == 512 || (this.featureFlags & 4096) == 4096 || (this.featureFlags & 8192) == 8192) {
            DialogTextColor callbackWrapper = this.loadingContainer;
            if (callbackWrapper != null && callbackWrapper.textColorAttr != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) callbackWrapper.textColorAttr.getLayoutParams();
                layoutParams.gravity = Gravity.START;
                this.loadingContainer.textColorAttr.setLayoutParams(layoutParams);
            }
        }
    }

    public abstract void applyButtonStyle(Dialog dialog);

    public abstract AbstractDialogBuilder setIcon(int iconId);

    public abstract AbstractDialogBuilder setMessage(int messageId);

    public abstract AbstractDialogBuilder setMessage(CharSequence message);

    public abstract AbstractDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener onClickListener);

    public abstract AbstractDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener);

    public abstract AbstractDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener onClickListener);

    public abstract AbstractDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener onClickListener);

    public abstract AbstractDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener);

    public abstract AbstractDialogBuilder setOnKeyListener(KeyListenerWrapper keyListenerWrapper);

    public abstract AbstractDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener onClickListener);

    public abstract AbstractDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener onClickListener);

    public abstract AbstractDialogBuilder setTitle(int titleId);

    public abstract AbstractDialogBuilder setTitle(CharSequence title);

    public abstract AbstractDialogBuilder setView(int layoutResId);

    public abstract AbstractDialogBuilder setView(View view);

    /**
     * Adds one loading row, holding an indeterminate progress bar and tip text, and makes the
     * scroll view the dialog body. Bit 8192 later selects the loading paddings in create and the
     * tweaks in adjustWindow. A second call appends another row and replaces alertController.
     */
    public AbstractDialogBuilder setLoading(String contentLoadingTip) {
        ContextWrapper context;
        this.featureFlags |= 8192;
        // The first content setter builds scrollView and scrollContainer, and later setters reuse
        // them, so rows stack in call order.
        if (this.scrollView == null) {
            inflateContent();
        }
        context = getContext();
        int[] ints = R.styleable.VDialog;
        int defStyleAttr = 0;
        boolean enabled = DialogFlags.isDebug;
        // The base alert style is the fallback, so a theme without the attribute gets the bundled
        // loading layout.
        TypedArray array = context.obtainStyledAttributes(null, ints, defStyleAttr, R.style.Vigour_VDialog_Alert);
        int i = array.getResourceId(R.styleable.VDialog_vigourLoadingLayout, R.layout.torviria_dialog_vigour_loading_layout);
        array.recycle();
        View inflateView = View.inflate(context, i, null);
        LinearLayout loadingLayout = (LinearLayout) inflateView.findViewById(R.id.content_loading_layout_progressbar);
        this.alertController = new LoadingController(context);
        VProgressBar progressBar = this.alertController.progressBar;
        // The progress bar may be null and is only made indeterminate when present, but the
        // controller's view is still added.
        if (progressBar != null) {
            progressBar.setIndeterminate(true);
        }
        VCustomTextView descText = (VCustomTextView) inflateView.findViewById(R.id.content_loading_layout_desc);
        descText.setText(contentLoadingTip);
        loadingLayout.addView(this.alertController.view);
        this.scrollContainer.addView(inflateView);
        return setView(this.scrollView);
    }

    /**
     * Adds a custom message row under bit 256 and registers textChangeListener, so later text
     * changes re-lay out the scroll view.
     */
    public AbstractDialogBuilder setCustomMessage(CharSequence customMessage) {
        this.featureFlags |= 256;
        if (this.scrollView == null) {
            inflateContent();
        }
        ContextWrapper context = getContext();
        boolean enabled = DialogFlags.isDebug;
        TypedArray array = context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        int i = array.getResourceId(R.styleable.VDialog_vigourMessageLayout3, R.layout.torviria_dialog_vigour_message_custom);
        array.recycle();
        View inflateView = View.inflate(context, i, null);
        this.customMessageView = (VCustomTextView) inflateView.findViewById(R.id.message_custom);
        this.customMessageView.setText(customMessage);
        this.customMessageView.setOnTextViewChangeListener(this.textChangeListener);
        this.scrollContainer.addView(inflateView);
        return setView(this.scrollView);
    }

    /**
     * Same flow as setCustomMessage, but under bit 64 with the first-message layout; each call
     * replaces messageTextView, while the earlier row stays in the container.
     */
    public AbstractDialogBuilder setFirstMessage(CharSequence message) {
        this.featureFlags |= 64;
        if (this.scrollView == null) {
            inflateContent();
        }
        ContextWrapper context = getContext();
        boolean enabled = DialogFlags.isDebug;
        TypedArray array = context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        int i = array.getResourceId(R.styleable.VDialog_vigourMessageLayout1, R.layout.torviria_dialog_vigour_message_first);
        array.recycle();
        View inflateView = View.inflate(context, i, null);
        this.messageTextView = (VDialogContentMessageTextView) inflateView.findViewById(R.id.message1);
        this.messageTextView.setText(message);
        this.messageTextView.setOnTextViewChangeListener(this.textChangeListener);
        this.scrollContainer.addView(inflateView);
        return setView(this.scrollView);
    }

    public final ContextWrapper getContext() {
        return this.context;
    }

    /**
     * Theme divider height is a float truncated to int, so 2.75 becomes 2. On tablets, the pixel
     * size of the bundled divider dimension is used instead.
     */
    public final void inflateContent() {
        ContextWrapper context = getContext();
        boolean enabled = DialogFlags.isDebug;
        TypedArray array = context.obtainStyledAttributes(null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        int i = array.getResourceId(R.styleable.VDialog_vigourContentLayout, R.layout.torviria_dialog_vigour_view_rom13_5);
        int intValue = ((Float) array.getDimension(R.styleable.VDialog_dialogVigourItemDividerHeight, context.getResources().getDimension(R.dimen.torviria_dialog_vigour_item_divider_height))).intValue();
        array.recycle();
        if (CoroutineLauncher.isDeviceType("tablet")) {
            intValue = ResUtils.getDimensionPixelSize2(context, R.dimen.torviria_dialog_vigour_item_divider_height);
        }
        this.scrollView = (ScrollView) View.inflate(context, i, null);
        this.scrollContainer = (LinearLayout) this.scrollView.findViewById(R.id.scroll_ll);
        // 2 is SHOW_DIVIDER_MIDDLE, so dividers appear only between rows.
        this.scrollContainer.setShowDividers(2);
        GradientDrawable drawable = new GradientDrawable();
        // LinearLayout takes divider thickness from the drawable's intrinsic height, so this gives
        // a gap intValue pixels tall between rows.
        drawable.setSize(1, intValue);
        this.scrollContainer.setDividerDrawable(drawable);
    }

    // A message row whose text changed is measured again within the scroll container.
    public final VCustomTextView.OnTextViewChangeListener textChangeListener = (view, text) -> {
        if (this.scrollView != null) {
            this.scrollView.requestLayout();
        }
    };
}
