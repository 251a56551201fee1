/*
 * Holds the state of a dialog: each button's text, icon and click Message, the title and message,
 * and the top (content) and bottom (button) scroll views with flags saying whether each can
 * scroll. The constructor reads style attributes and sets the window's dim, gravity and animation
 * according to device type. setButton builds click Messages on a ButtonHandler, each carrying a
 * DialogClickWrapper that releaseListener later empties. DialogScrollListener writes the
 * scrollability flags, and DialogLayoutListener reads them to rebalance heights through
 * resetButtonScrollViewHeight.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.compat.StringLogHelper;
import app.compat2.DensityUtils;
import app.resources.DeviceUtils2;
import app.util2.Intrinsics;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.SystemTheme;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.R;
import com.torviria.widget.dialog.VBoundsCoverView;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.dialog.VCustomScrollView;
import com.torviria.widget.dialog.VDialogButtonPanel;
import skill.client.ReflectionUtils;
import app.charrange.DarkModeHelper;
import device.CoroutineLauncher;

public final class DialogController {
    public VDialogButtonPanel buttonPanel;
    public final int buttonSpacing;
    public int iconId;
    public final int layoutId;
    public TextView messageView;
    public VCustomRoundRectLayout roundRectLayout;
    public View spacer;
    public final int buttonPanelTopPadding;
    public boolean hasCustomButtons = false;
    public boolean hasCustomTitle = false;
    public boolean hasCustomMessage = false;
    public boolean hasSetup = false;
    public VButton positiveButton = null;
    public CharSequence positiveText = null;
    public Drawable positiveIcon = null;
    public Message positiveMessage = null;
    public VButton negativeButton = null;
    public CharSequence negativeText = null;
    public Drawable negativeIcon = null;
    public Message negativeMessage = null;
    public VButton neutralButton = null;
    public CharSequence neutralText = null;
    public Drawable neutralIcon = null;
    public Message neutralMessage = null;
    public Drawable icon = null;
    public ImageView iconView = null;
    public final int buttonIconSize;
    public CharSequence title = null;
    public TextView titleView = null;
    public CharSequence message = null;
    public TextView messageTextView = null;
    public int listPosition = 0;
    public final boolean showTitle;
    public boolean hasCustomIcon = false;
    public View customView = null;
    public View customPanel = null;
    public VCustomScrollView topScrollView = null;
    public final int defaultHeight = -1;
    public VCustomScrollView bottomScrollView = null;
    /**
     * -1 means not yet known; DialogLayoutListener fills it from the bottom scroll view's measured
     * height while it is 0 or less, then keeps it equal to that view's full content height.
     */
    public int originButtonHeight = -1;
    /**
     * Floor for the button area height; it is also the threshold below which DialogLayoutListener
     * makes no adjustments.
     */
    public final int minButtonHeight = DensityUtils.dpToPx(60.0f);
    public boolean topScrollable = false;
    public boolean bottomScrollable = false;
    public View divider = null;
    public boolean dividerVisible = false;
    public boolean isShown = false;
    public final ButtonClickListener dismissAction = new ButtonClickListener(this);
    public final Dialog dialog;
    public final ContextBridge contextBridge;
    public final ButtonHandler handler;
    public final Window window;
    public VBoundsCoverView boundsCoverView;

    public DialogController(Context context, Dialog dialog, Window window) {
        this.contextBridge = ResMapManager.byRomVer(context);
        this.dialog = dialog;
        this.window = window;
        this.handler = new ButtonHandler(dialog);
        // Feature 1 is Window.FEATURE_NO_TITLE; requestFeature has to run before content is set,
        // which is why it sits in the constructor.
        window.requestFeature(1);
        // Attributes are resolved through the ROM-specific context bridge, using alertDialogStyle
        // with the Alert style as the fallback.
        TypedArray typedArray = ResMapManager.obtainTypedArray(this.contextBridge, null, R.styleable.VDialog, R.attr.alertDialogStyle, R.style.Vigour_VDialog_Alert);
        this.layoutId = typedArray.getResourceId(R.styleable.VDialog_android_layout, 0);
        typedArray.getResourceId(R.styleable.VDialog_listLayout, 0);
        typedArray.getResourceId(R.styleable.VDialog_multiChoiceItemLayout, 0);
        typedArray.getResourceId(R.styleable.VDialog_singleChoiceItemLayout, 0);
        typedArray.getResourceId(R.styleable.VDialog_listItemLayout, 0);
        boolean flagsEnabled = DialogFlags.enabled;
        DeviceUtils2.getRomVersion(this.contextBridge);
        this.showTitle = typedArray.getBoolean(R.styleable.VDialog_showTitle, true);
        this.buttonIconSize = typedArray.getDimensionPixelSize(R.styleable.VDialog_buttonIconDimen, 0);
        this.buttonSpacing = DensityUtils.dpToPx(4);
        this.buttonPanelTopPadding = typedArray.getDimensionPixelSize(R.styleable.VDialog_dialogButtonPanelTopStub, 0);
        typedArray.recycle();
        boolean utilsFlag = SystemTheme.dynamicColorOn;
        // Background dim is 0.6 in night mode and 0.3 otherwise.
        window.setDimAmount(DarkModeHelper.isNightMode(this.contextBridge) ? 0.6f : 0.3f);
        ReflectionUtils.invokeMethod(window, "setDimEnterDuration", new Class[]{Long.TYPE}, new Object[]{300}, null);
        // Devices that are neither tablet-type nor in tablet layout get bottom gravity; every
        // branch inside returns, so only the remaining devices reach the centred setup at the end.
        if (!CoroutineLauncher.matchesDeviceType("tablet") && !DialogFlags.isTabletLayout(this.contextBridge)) {
            window.setGravity(Gravity.BOTTOM);
            boolean specialProduct = false;
            // The product check is cached in DialogFlags so the system property is read once. If
            // reading it throws, nothing is cached, specialProduct stays false, and the next
            // construction tries again.
            if (!DialogFlags.vivoChecked) {
                try {
                    // The property value is cut at its first underscore, and the first part is
                    // tested for "2236"; an empty property yields false.
                    specialProduct = Intrinsics.getSystemProperty("ro.vivo.product.version", "").split("_")[0].contains("2236");
                    DialogFlags.vivoResult = specialProduct;
                    DialogFlags.vivoChecked = true;
                } catch (Exception e) {
                }
            } else {
                specialProduct = DialogFlags.vivoResult;
            }
            if (specialProduct) {
                window.setWindowAnimations(R.style.ZalriTia_Dialog_Menu_Special);
                return;
            } else if (!CoroutineLauncher.isLargeScreenRom() || DeviceUtils2.getRomVersion(this.contextBridge) >= 14.0f) {
                this.window.setWindowAnimations(R.style.ZalriTia_Dialog_Menu_Rom14);
                return;
            } else {
                return;
            }
        }
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.ZalriTia_Dialog_Center);
    }

    /**
     * A null message or one whose obj is not a DialogClickWrapper is ignored. Otherwise the
     * listener is detached, and logged first if one was set, so a later click through the same
     * Message does nothing.
     */
    public static void releaseListener(Message message) {
        Object obj;
        if (message != null) {
            obj = message.obj;
        } else {
            obj = null;
        }
        if (obj instanceof DialogClickWrapper) {
            DialogClickWrapper wrapper = (DialogClickWrapper) obj;
            if (wrapper.listener != null) {
                TorviRiaLog.i("VDialog/VController", "release(), [DialogLifecycle], base:" + wrapper.listener);
            }
            wrapper.listener = null;
        }
    }

    /**
     * With no standView, currentView is returned, inflated first if it is a ViewStub. Otherwise
     * currentView is detached from its parent and standView is returned, inflated if it is a stub.
     * The ViewGroup cast throws if the result is another kind of view.
     */
    public static ViewGroup inflateAndReplace(View standView, View currentView) {
        if (standView == null) {
            return (ViewGroup) (currentView instanceof ViewStub ? ((ViewStub) currentView).inflate() : currentView);
        }
        if (currentView != null && (currentView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) currentView.getParent()).removeView(currentView);
        }
        if (standView instanceof ViewStub) {
            return (ViewGroup) ((ViewStub) standView).inflate();
        }
        return (ViewGroup) standView;
    }

    public final void resetButtonScrollViewHeight(int height) {
        if (this.bottomScrollView == null) {
            return;
        }
        // The requested height is capped at originButtonHeight, then raised to at least
        // minButtonHeight. For example, with origin 500 px and a floor of 180 px, a request of 700
        // gives 500 and a request of 100 gives 180. While origin is still -1, every request ends
        // at the floor.
        int newHeight = Math.min(height, this.originButtonHeight);
        if (newHeight < this.minButtonHeight) {
            newHeight = this.minButtonHeight;
        }
        ViewGroup.LayoutParams layoutParams = this.bottomScrollView.getLayoutParams();
        // This runs from layout callbacks, so it writes new params and requests layout only when
        // the height actually changes; that avoids an endless layout loop.
        if (layoutParams.height != newHeight) {
            if (TorviRiaLog.DEBUG) {
                StringLogHelper.logIntMessage("resetButtonScrollViewHeight height = ", newHeight, "VDialog/VController");
            }
            layoutParams.height = newHeight;
            this.bottomScrollView.setLayoutParams(layoutParams);
            if (this.roundRectLayout != null) {
                this.roundRectLayout.requestLayout();
            }
        }
    }

    /**
     * whichButton -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, NEGATIVE and NEUTRAL. A null
     * listener stores a null Message, so that button gets no click action. Setting a button also
     * clears its icon.
     */
    public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        Message message;
        if (listener != null) {
            Handler messageHandler = this.handler;
            DialogClickWrapper dialogClickWrapper = new DialogClickWrapper();
            dialogClickWrapper.listener = listener;
            // The Message carries whichButton as what and the wrapper as obj, and targets this
            // controller's ButtonHandler.
            message = messageHandler.obtainMessage(whichButton, dialogClickWrapper);
        } else {
            message = null;
        }
        switch (whichButton) {
            case -3:
                this.neutralText = text;
                this.neutralMessage = message;
                this.neutralIcon = null;
                return;
            case -2:
                this.negativeText = text;
                this.negativeMessage = message;
                this.negativeIcon = null;
                return;
            case -1:
                this.positiveText = text;
                this.positiveMessage = message;
                this.positiveIcon = null;
                return;
            default:
                // Any other value throws, after the Message has already been obtained.
                throw new IllegalArgumentException("Button does not exist");
        }
    }
}
