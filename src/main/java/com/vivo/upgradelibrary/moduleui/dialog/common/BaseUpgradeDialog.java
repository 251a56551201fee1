/*
 * Builds and drives an upgrade prompt dialog inside the host dialog activity. Subclasses supply
 * the content view and theme, and this base class binds the views, fills them from a key-to-value
 * map, and wires up buttons, progress, TalkBack and height fitting. initDialog must run first: it
 * creates the CompatDialog, shows it and calls bindViews. Each updateDialog then takes the pending
 * ViewStateHolder from UpgradeBridge, hides every optional view, shows and fills only the keys
 * present, and attaches click and checked listeners. saveDialogState writes the current progress
 * and checkbox state back into that holder and hands it to UpgradeBridge, so a later updateDialog
 * restores them. Back key, dismiss, Home and destroy events are turned into clicks on the negative
 * or positive button, depending on the cancel flag, pending downloads and notification state.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import compat.CallbackWrapper;

import com.torviria.core.utils.SystemTheme;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.bean.ViewStateHolder;
import com.vivo.upgradelibrary.common.domain.ExceptionLogger;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeOperations;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.moduleui.common.utils.FontUtils;
import com.vivo.upgradelibrary.moduleui.dialog.DialogContract;
import com.vivo.upgradelibrary.moduleui.notification.NotifyManager;
import com.vivo.upgradelibrary.upmode.appdialog.CheckBoxLayout;
import com.vivo.upgradelibrary.upmode.appdialog.DialogListener;
import com.vivo.upgradelibrary.upmode.appdialog.MaxHeightScrollView;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.ButtonWidget;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.ProgressBarWrapper;
import com.vivo.upgradelibrary.vivostyledialog.widget.ProgressWrapper;
import com.vivo.upgradelibrary.vivostyledialog.widget.TextViewButtonWrapper;
import com.vivo.upgradelibrary.vivostyledialog.widget.VButtonWrapper;
import com.vivo.upgradelibrary.vivostyledialog.widget.VProgressWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

/**
 * Abstract base for the dialog contract. Subclasses supply createContentView and the theme ids,
 * and applyTheme receives the number of button keys (11, 12, 13) found in each update.
 */
public abstract class BaseUpgradeDialog implements DialogContract {
    protected static boolean sFlagSupported = false;
    public static String sCurrentDialogTag;
    /**
     * Controls what the back key does. It is set from ViewStateHolder.isFlag() in updateDialog and
     * stays false until an update arrives, so BackKeyListener swallows the back key before then.
     */
    private boolean cancelable = false;
    protected View dialogView;
    protected CheckBox checkBox = null;
    protected TextView titleView;
    protected MaxHeightScrollView subtitleScrollView;
    protected LinearLayout versionLayout;
    protected LinearLayout sizeLayout;
    protected TextView versionText;
    protected TextView slashText;
    protected TextView sizeText;
    protected TextView patchSizeText;
    protected LinearLayout descLayout;
    protected TextView descTitleView;
    protected TextView descText;
    protected ViewGroup downloadProgressLayout;
    protected ProgressWrapper progressView;
    protected TextView progressText;
    protected TextView installMessageView;
    protected TextView errorMessageView;
    protected ViewGroup buttonPanel;
    /**
     * These wrappers put either VButton or TextView buttons behind one interface. They are chosen
     * in bindViews and are non-null afterwards, which hideViews, setupTalkback and onDestroy
     * depend on.
     */
    protected ButtonWidget positiveBtn, negativeBtn, singleBtn;
    protected ViewGroup positiveBtnLayout;
    protected ViewGroup negativeBtnLayout;
    protected ViewGroup singleBtnLayout;
    protected ViewGroup btnPanelLayout;
    protected CheckBoxLayout checkBoxLayout = null;
    private DialogListener listener = null;
    /**
     * Number of button keys 11, 12 and 13 seen in the last updateDialog, passed on to applyTheme.
     * It is reset to 0 at the start of each update.
     */
    protected int checkedCount;
    /**
     * False only between dismissDialog and the next showDialog. DismissListener reads it to tell a
     * deliberate dismiss from a user cancel.
     */
    private boolean shown = true;
    /**
     * Holder applied by the last updateDialog. saveDialogState writes the current widget state
     * into its int map and gives it back to UpgradeBridge.
     */
    private ViewStateHolder dialogInfo;
    /**
     * Last percent passed to updateProgress. downloadDesc holds the spoken progress text built
     * from it, or a localized string for the first TalkBack announce at 0 percent.
     */
    private int downloadPercent;
    private String downloadDesc;
    /**
     * Main-looper handler and one reused DownloadProgressUpdater. Both are created lazily on the
     * first TalkBack progress update.
     */
    private Handler handler;
    private Runnable announceRunnable;
    /**
     * Spoken version and size text, built in updateDialog and set as versionLayout's content
     * description by setupTalkback. It stays null until a horizontal version line has been built.
     */
    private String subtitleText;
    protected CompatDialog dialog;
    /**
     * accessibilityFocused mirrors TalkBack focus on the progress layout. firstAnnounce is true
     * until the first progress announce and is set again by that layout's focus events.
     */
    private boolean accessibilityFocused = false, firstAnnounce = true;
    /**
     * elapsedRealtime of the first progress announce.
     */
    private long announceTime = 0;

    /**
     * Creates and shows the dialog. It must run before any other call, because showDialog,
     * updateDialog and the sizing methods use dialog and the bound views. With no live activity it
     * returns early and leaves dialog null, which showDialog, dismissDialog and updateDialog check
     * for.
     */
    @Override
    public void initDialog() {
        UpgradeLog.info("SdkDialog", "initDialog");
        final VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            UpgradeLog.error("SdkDialog", "activityDialog is null!");
            return;
        }

        dialogView = createContentView(activity);
        dialog = new CompatDialog(activity);
        dialog.setView(dialogView);
        dialog.buildDialog();
        // Touches outside never close the dialog. The back key goes to BackKeyListener and any
        // dismiss goes to DismissListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new BackKeyListener());
        dialog.setOnDismissListener(new DismissListener());
        dialog.show();

        // Views are bound after show(). bindViews ends with setupTalkback, which reads the
        // dialog's window.
        bindViews();
    }

    public abstract View createContentView(VivoUpgradeActivityDialog activity);

    /**
     * Shows an existing dialog again, but only while the host activity exists. It sets shown so
     * that a later dismiss counts as a user cancel again.
     */
    @Override
    public void showDialog() {
        UpgradeLog.info("SdkDialog", "showDialog");
        if (dialog != null && VivoUpgradeActivityDialog.getActivity() != null) {
            shown = true;
            dialog.show();
        }
    }

    /**
     * shown is set to false before dismissing so that DismissListener does not treat this
     * deliberate dismiss as a cancel.
     */
    @Override
    public final void dismissDialog() {
        UpgradeLog.info("SdkDialog", "dismissDialog");
        if (dialog != null) {
            shown = false;
            dialog.dismiss();
        }
    }

    /**
     * Converts the int to text and passes it to updateProgress. For example, 42 shows "42%" on
     * progressText and sets the bar to 42.
     */
    @Override
    public final void setDownloadProgress(int progress) {
        updateProgress(progressView.getProgressBar(), progressText, String.valueOf(progress));
    }

    /**
     * Applies the system-follow flag to all three buttons and, for a VCheckBox only, to the
     * checkbox. It then colors the progress bar with getThemeColor(). bindViews must have run
     * first, because the wrappers are used without null checks.
     */
    public final void applyThemeColor() {
        // Uses the same condition as getThemeColor: the widgets follow the system color only on
        // origin style, without theme mapping, and when SystemTheme.isSystemColorMode() holds.
        boolean requiredChangeColor = RomVersionUtils.isFuntouchOs13() && !UpgradeModleBuilder
                .isUseThemeMapping() && SystemTheme.isSystemColorMode();

        singleBtn.setFollowColor(requiredChangeColor);
        positiveBtn.setFollowColor(requiredChangeColor);
        negativeBtn.setFollowColor(requiredChangeColor);
        if (checkBox instanceof VCheckBox) {
            ((VCheckBox) checkBox).setFollowSystemColor(requiredChangeColor);
            ((VCheckBox) checkBox).setCheckBackgroundColor(getThemeColor());
        }

        VivoUpgradeActivityDialog act = VivoUpgradeActivityDialog.getActivity();
        progressView.setIndeterminate(requiredChangeColor);
        progressView.setProgressColor(act, getThemeColor());
    }

    public abstract void applyTheme(int checkedCount);

    public abstract int getDayTheme();

    public abstract int getAutoReverseTheme();

    public abstract int getNightTheme();

    public abstract int getBaseTheme();

    /**
     * Resolves the accent color from the theme's upgrade color attribute, falling back to the
     * library color resource. Under the same condition as applyThemeColor, a system color then
     * replaces it. Returns -1 when there is no activity, and updateDialog treats -1 as no color.
     */
    public static int getThemeColor() {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return -1;
        }
        TypedArray typedArray = activity.getTheme()
                .obtainStyledAttributes(R.styleable.upgrade_color);
        int vivo_upgrade_theme_color =
                typedArray.getColor(R.styleable.upgrade_color_vivo_upgrade_theme_color,
                        activity.getResources().getColor(R.color.vivo_upgrade_theme_color));
        // Recycled right after reading, because the TypedArray is not used again.
        typedArray.recycle();

        // 满足条件时从系统获取主题颜色
        if (RomVersionUtils.isFuntouchOs13() && !UpgradeModleBuilder
                .isUseThemeMapping() && SystemTheme.isSystemColorMode()) {
            int[] themeColorNormal = null;
            // Only the isFuntouchOs14 branch reads the color array. On other versions
            // themeColorNormal stays null, and the fallback below uses SystemTheme.mainColor.
            if (RomVersionUtils.isFuntouchOs14()) {
                SystemTheme.readSystemTheme();
                themeColorNormal = SystemTheme.themeColors;
            }
            // The system array is used only when it has at least 15 entries. A shorter or missing
            // array falls back to SystemTheme.mainColor, read after SystemTheme.readSystemTheme().
            if (themeColorNormal == null || themeColorNormal.length < 15) {
                SystemTheme.readSystemTheme();
                vivo_upgrade_theme_color = SystemTheme.mainColor;
            } else {
                // Index 1 is used for day and index 2 for night. The auto-reverse and custom modes
                // choose by SystemUtils.isNightMode at call time, and any other mode keeps the
                // color read from resources.
                switch (UpgradeModleBuilder.getNightMode()) {
                case SYSTEM_AUTO_REVERSE_NIGHT_MODE:
                case CUSTOM_NIGHT_MODE:
                    vivo_upgrade_theme_color = SystemUtils.isNightMode(activity) ? themeColorNormal[2]
                            : themeColorNormal[1];
                    break;
                case DAY_MODE:
                    vivo_upgrade_theme_color = themeColorNormal[1];
                    break;
                case NIGHT_MODE:
                    vivo_upgrade_theme_color = themeColorNormal[2];
                    break;
                case NOT_SUPPORT_NIGHT_MODE:
                    vivo_upgrade_theme_color = themeColorNormal[1];
                    break;
                default:
                    break;
                }
            }
        }
        return vivo_upgrade_theme_color;
    }

    /**
     * Looks up every view by id in dialogView and wraps the progress bar and buttons; it does
     * nothing when dialogView is null. A field whose id is missing from the layout stays null,
     * which setTextSafe and setViewVisibility tolerate.
     */
    public final void bindViews() {
        if (dialogView == null) {
            return;
        }

        titleView = dialogView.findViewById(R.id.vivo_upgrade_title);
        subtitleScrollView = dialogView
                .findViewById(R.id.vivo_upgrade_subtitle_scrollview);
        versionLayout = dialogView
                .findViewById(R.id.vivo_upgrade_subtitle_version_layout);
        sizeLayout = dialogView
                .findViewById(R.id.vivo_upgrade_subtitle_size_layout);
        versionText = dialogView.findViewById(R.id.vivo_upgrade_subtitle_version);
        slashText = dialogView.findViewById(R.id.vivo_upgrade_subtitle_slash);
        sizeText = dialogView.findViewById(R.id.vivo_upgrade_subtitle_size);
        patchSizeText = dialogView.findViewById(R.id.vivo_upgrade_subtitle_patch_size);
        descLayout = dialogView.findViewById(R.id.vivo_upgrade_desc_layout);
        descTitleView = dialogView.findViewById(R.id.vivo_upgrade_desc_title);
        descText = dialogView.findViewById(R.id.vivo_upgrade_desc);
        downloadProgressLayout = dialogView
                .findViewById(R.id.vivo_upgrade_download_progress_layout);
        View progressbar = dialogView.findViewById(R.id.vivo_upgrade_download_progress);
        // The VProgressBar wrapper is used only outside overseas builds and only when the layout
        // really holds that widget. Otherwise the view is cast to ProgressBar, so the layout must
        // contain one of the two.
        if (!ExtendUtils.isOverseas()
                && progressbar instanceof VProgressBar) {
            progressView = new VProgressWrapper((VProgressBar) progressbar);
        } else {
            progressView = new ProgressBarWrapper((ProgressBar) progressbar);
        }
        progressText = dialogView.findViewById(R.id.vivo_upgrade_download_progress_text);
        installMessageView = dialogView.findViewById(R.id.vivo_upgrade_install_message);
        errorMessageView = dialogView.findViewById(R.id.vivo_upgrade_error_message);
        checkBoxLayout = dialogView.findViewById(R.id.checkbox_layout);
        checkBox = dialogView.findViewById(R.id.vivo_upgrade_checkbox);
        View positiveBtnView = dialogView.findViewById(R.id.vivo_upgrade_positive_btn);
        View negativeBtnView = dialogView.findViewById(R.id.vivo_upgrade_negative_btn);
        View singleBtnView = dialogView.findViewById(R.id.vivo_upgrade_single_btn);
        // Only the positive button's type is tested. The negative and single buttons are cast to
        // the same type, so all three must match in the layout.
        if (!ExtendUtils.isOverseas() && positiveBtnView instanceof VButton) {
            positiveBtn = new VButtonWrapper((VButton) positiveBtnView);
            negativeBtn = new VButtonWrapper((VButton) negativeBtnView);
            singleBtn = new VButtonWrapper((VButton) singleBtnView);
        } else {
            positiveBtn = new TextViewButtonWrapper((TextView) positiveBtnView);
            negativeBtn = new TextViewButtonWrapper((TextView) negativeBtnView);
            singleBtn = new TextViewButtonWrapper((TextView) singleBtnView);
        }
        positiveBtnLayout = dialogView
                .findViewById(R.id.vivo_upgrade_positive_btn_layout);
        negativeBtnLayout = dialogView
                .findViewById(R.id.vivo_upgrade_negative_btn_layout);
        singleBtnLayout = dialogView
                .findViewById(R.id.vivo_upgrade_single_btn_layout);
        btnPanelLayout = dialogView
                .findViewById(R.id.ly_btn);
        // The button panel is searched for inside descLayout, so descLayout must exist in every
        // content view.
        buttonPanel = descLayout.findViewById(R.id.vivo_upgrade_button_panel);
        if (descText != null) {
            // Lets a long description scroll inside the TextView itself.
            descText.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        // Optional app hook taken from UpgradeModleBuilder. It receives the raw view here and an
        // updateDialog call after every update.
        listener = UpgradeModleBuilder.getsDialogListener();
        if (listener != null) {
            listener.initDialog(dialogView);
        }

        setupTalkback();
    }

    /**
     * Takes the pending ViewStateHolder from UpgradeBridge and renders it. The holder is cleared
     * from the bridge as soon as it is read, so each saved state is applied at most once, and
     * dialogInfo keeps it for saveDialogState. Nothing is rendered when there is no holder or the
     * dialog is not showing.
     */
    @Override
    public final void updateDialog() {
        UpgradeLog.info("SdkDialog", "updateDialog");
        ViewStateHolder tempDialogInfo = UpgradeBridge.getInstance().getUpdateConfig();
        if (tempDialogInfo != null) {
            UpgradeBridge.getInstance().setUpdateConfig(null);
        }
        dialogInfo = tempDialogInfo;
        if (dialogInfo == null || dialog == null || !dialog.isShowing()) {
            return;
        }
        // isFlag decides whether the back key cancels; BackKeyListener reads it on every press.
        cancelable = dialogInfo.isFlag();

        // The flag is passed to the Dialog itself only on API 30+ when the ROM-13 check holds.
        // Elsewhere only BackKeyListener enforces it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && RomVersionUtils.isFuntouchOs13() && dialog != null) {
            UpgradeLog.info("SdkDialog", "setCancelable");
            dialog.setCancelable(cancelable);
        }

        UpgradeLog.info("SdkDialog", "updateDialog");
        // Starts from all optional views hidden, and only keys present in this update are shown
        // below. A key that disappears between updates therefore hides its view.
        hideViews();
        if (dialogInfo == null) {
            UpgradeLog.info("SdkDialog", "dialogInfo is null");
        } else {
            checkedCount = 0;
            // Each key selects a target view: 1 title, 2 version, 21 size, 22 patch size, 4
            // description title, 5 description, 6 progress, 71 checkbox state, 7 checkbox label, 9
            // install message, 10 error message, and 11, 12, 13 for the buttons. Each value is
            // turned into text by formatValue.
            Map<Integer, Integer> viewInfoHashMap = dialogInfo.getIntValues();
            if (viewInfoHashMap == null) {
                UpgradeLog.info("SdkDialog", "dialogInfo.getViewInfoMap() is null");
            } else {
                Iterator<Map.Entry<Integer, Integer>> it = viewInfoHashMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, Integer> entry = it.next();
                    Integer viewKey = entry.getKey();
                    String content = formatValue(entry.getKey(), entry.getValue());
                    UpgradeLog.info("SdkDialog", viewKey + "--" + content);

                    switch (viewKey) {
                    case 1: {
                        setTextSafe(titleView, content);
                        setViewVisibility(titleView, View.VISIBLE);
                    }
                    break;
                    case 2: {
                        setTextSafe(versionText, content);
                        setViewVisibility(versionText, View.VISIBLE);
                    }
                    break;
                    case 21: {
                        // The size is wrapped in localized string 6 with the formatted size as its
                        // argument, the same wrapping the horizontal subtitle uses below.
                        setTextSafe(sizeText, ExtendUtils2.getLocalizedStringOr(6, content));
                        setViewVisibility(sizeText, View.VISIBLE);
                    }
                    break;
                    case 22: {
                        setTextSafe(patchSizeText, content);
                        setViewVisibility(patchSizeText, View.VISIBLE);
                    }
                    break;
                    case 4: {
                        setTextSafe(descTitleView, content);
                        setViewVisibility(descTitleView, View.VISIBLE);
                    }
                    break;
                    // The description value is parsed as HTML. A parse failure or an empty result
                    // leaves empty text, and toString() keeps only the plain text of the parsed
                    // HTML.
                    case 5: {
                        CharSequence text = "";
                        if (!TextUtils.isEmpty(content)) {
                            Spanned spanned = null;
                            try {
                                spanned = Html.fromHtml(content);
                            } catch (Exception e) {
                                ExceptionLogger.logError("Exception:", e,
                                        "DialogUtils", e);
                            }
                            if (!TextUtils.isEmpty(spanned)) {
                                text = spanned;
                            }
                        }
                        setTextSafe(descText, text.toString());
                        setViewVisibility(descText, View.VISIBLE);
                    }
                    break;
                    case 6: {
                        updateProgress(progressView.getProgressBar(), progressText, content);

                        UpgradeLog.debug("SdkDialog",
                                "recycleAnnounceDownload：" + downloadPercent);

                        // When the ROM-13 check holds and TalkBack is on, progress is also
                        // prepared for speech. The first update sets the layout's description (a
                        // localized string instead of the percent text when the percent is 0), and
                        // every update posts the shared DownloadProgressUpdater to the main
                        // thread.
                        if (RomVersionUtils.isFuntouchOs13() && SystemUtils.isTalkBackEnabled()) {
                            if (firstAnnounce) {
                                if (downloadPercent == 0) {
                                    downloadDesc = ExtendUtils2.getLocalizedString(73);
                                }
                                downloadProgressLayout.setContentDescription(downloadDesc);
                                announceTime = SystemClock.elapsedRealtime();
                                firstAnnounce = false;
                            }

                            // Created once, so every later post reuses the same runnable.
                            if (handler == null) {
                                handler = new Handler(Looper.getMainLooper());
                            }
                            if (announceRunnable == null) {
                                announceRunnable = new DownloadProgressUpdater(this);
                            }
                            handler.post(announceRunnable);
                        }


                        setViewVisibility(downloadProgressLayout, View.VISIBLE);
                        setViewVisibility(progressText, View.VISIBLE);
                        setViewVisibility(progressView.getProgressBar(), View.VISIBLE);
                    }
                    break;
                    // Key 71 carries a saved checked state as "true" or "false" from formatValue,
                    // and an empty value unchecks the box.
                    case 71: {
                        if (checkBox == null) {
                            UpgradeLog.error("SdkDialog", "CheckBox " + content + " is null");
                        } else if (TextUtils.isEmpty(content)) {
                            checkBox.setChecked(false);
                        } else {
                            try {
                                checkBox.setChecked(Boolean.parseBoolean(content));
                            } catch (Exception e) {
                                UpgradeLog.error("SdkDialog", "CheckBox_value" + content);
                            }
                        }
                    }
                    break;
                    case 7: {
                        setTextSafe(checkBox, content);
                        setViewVisibility(checkBoxLayout, View.VISIBLE);
                    }
                    break;
                    case 9: {
                        setTextSafe(installMessageView, content);
                        setViewVisibility(installMessageView, View.VISIBLE);
                    }
                    break;
                    case 10: {
                        setTextSafe(errorMessageView, content);
                        setViewVisibility(errorMessageView, View.VISIBLE);
                    }
                    break;
                    default:
                        break;
                    }
                    // Every entry also goes through setButtonText, which acts only on keys 11, 12
                    // and 13. formatValue is called a second time here, so its side effects, such
                    // as the subtitle visibility for key 5, run twice.
                    setButtonText(entry.getKey(), formatValue(entry.getKey(), entry.getValue()));

                    // Counts the buttons shown in this update, for applyTheme.
                    if (entry.getKey() == 11
                            || entry.getKey() == 12
                            || entry.getKey() == 13) {
                        checkedCount++;
                    }
                }
                // Combines version and size into one line when both are present. In a horizontal
                // versionLayout the text becomes version, separator, localized size and patch
                // size, with the old size struck through when a patch size (key 22) exists. In any
                // other orientation only sizeText gets the strikethrough.
                if (versionLayout != null && versionText != null) {

                    // Values are read again by key. formatValue builds the text for keys 2 and 21
                    // from the app update info and ignores the value, so the text is not empty
                    // even when the key itself is absent, as long as update info exists.
                    String version = formatValue(2, viewInfoHashMap.get(2));
                    String size = formatValue(21, viewInfoHashMap.get(21));

                    String patchSize = "";
                    if (viewInfoHashMap.containsKey(22)) {
                        patchSize = formatValue(22, viewInfoHashMap.get(22));
                    }
                    if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(size)) {
                        if (versionLayout.getOrientation() == LinearLayout.HORIZONTAL) {

                            // Calls setNightMode(0) on versionText by reflection. Views without
                            // that method are left as they are.
                            setNightMode(versionText, 0);

                            StringBuilder sb = new StringBuilder();
                            sb.append(version);
                            // When either ROM check holds, the separator is fixed: an ideographic
                            // space, a slash and another ideographic space.
                            if (RomVersionUtils.isFuntouchOs13() || RomVersionUtils.isFuntouchOs12Only()) {
                                sb.append("\u3000/\u3000");
                            } else {
                                VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog
                                        .getActivity();
                                if (activity != null) {
                                    int[] attrs = new int[] {
                                            R.attr.vivo_upgrade_subtitle_size_layout_margin_horizontal };
                                    TypedArray ta = activity.getTheme().obtainStyledAttributes(attrs);
                                    int marginLeft = ta.getDimensionPixelSize(0,
                                            activity.getResources().getDimensionPixelSize(
                                                    R.dimen.vivo_upgrade_size_marginleft));
                                    // Approximates the themed horizontal margin with a whole
                                    // number of ideographic spaces of the space-size dimension.
                                    // For example, a 24 px margin with 12 px spaces gives 2
                                    // spaces.
                                    BigDecimal b = new BigDecimal(marginLeft / activity
                                            .getResources().getDimensionPixelSize(
                                                    R.dimen.vivo_upgrade_space_size));
                                    int spaceCount = b.setScale(0, BigDecimal.ROUND_HALF_UP)
                                            .intValue();
                                    for (int i = 0; i < spaceCount; i++) {
                                        sb.append("\u3000");
                                    }
                                    ta.recycle();
                                }
                            }

                            sb.append(ExtendUtils2.getLocalizedStringOr(6, size));

                            // An ideographic space always follows the size, even when patchSize is
                            // empty, and the strikethrough offsets below count on it.
                            sb.append("\u3000").append(patchSize);

                            SpannableString spannableString = new SpannableString(sb.toString());

                            int color = getThemeColor();
                            if (color != -1
                                    && (RomVersionUtils.isFuntouchOs13() || RomVersionUtils.isFuntouchOs12Only())) {
                                // Only the first slash is colored with the theme color, and only
                                // when the slash separator is in use and a color was found.
                                int index = sb.toString().indexOf("/");
                                if (index >= 0) {
                                    spannableString.setSpan(new ForegroundColorSpan(color),
                                            index, index + 1, Spannable.SPAN_MARK_MARK);
                                }
                            }

                            // 设置删除线
                            if (viewInfoHashMap.containsKey(22)) {
                                int start = sb.toString().length() - 1 - size.length()
                                        - patchSize.length();
                                int end = sb.toString().length() - 1 - patchSize.length();
                                if (start >= 0 && start < sb.toString().length()) {
                                    spannableString.setSpan(new StrikethroughSpan(), start,
                                            end, Spanned.SPAN_MARK_MARK);
                                }
                            }

                            // The spoken form for TalkBack uses the patch size when there is one
                            // and the full size otherwise, always with the slash separator.
                            subtitleText = new StringBuilder().append(version).append("\u3000/\u3000")
                                    .append(ExtendUtils2.getLocalizedStringOr(6, TextUtils.isEmpty(patchSize) ? size : patchSize)).toString();

                            versionText.setText(spannableString);
                            // A single-line marquee that repeats forever shows a subtitle wider
                            // than the dialog. setSelected(true) is what starts the scrolling.
                            versionText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            versionText.setFocusable(true);
                            versionText.setSelected(true);
                            versionText.setSingleLine();
                            versionText.setMarqueeRepeatLimit(-1);
                            // The separate slash and size views are hidden because the combined
                            // line already carries their text.
                            if (slashText != null) {
                                slashText.setVisibility(View.GONE);
                            }
                            if (sizeLayout != null) {
                                sizeLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (sizeText != null) {
                                if (viewInfoHashMap.containsKey(22)) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(ExtendUtils2.getLocalizedStringOr(6, size));

                                    // In the non-horizontal layout sizeText holds only the
                                    // localized size, so the last size.length() characters are
                                    // struck through. For example, a 4-character size at the end
                                    // of a 10-character string covers characters 6 to 10.
                                    SpannableString spannableString = new SpannableString(sb.toString());

                                    // 设置删除线
                                    int start = sb.toString().length() - size.length();
                                    int end = sb.toString().length();
                                    if (start >= 0 && start < sb.toString().length()) {
                                        spannableString.setSpan(new StrikethroughSpan(), start,
                                                end, Spanned.SPAN_MARK_MARK);
                                    }

                                    sizeText.setText(spannableString);
                                }
                            }
                        }
                    }
                }

                // Drops the restored checked state so it is applied only once. saveDialogState
                // writes a fresh value when key 7 is present.
                viewInfoHashMap.remove(Integer.valueOf(71));
                // Subclass styling runs after all texts and visibilities are set, and receives the
                // number of buttons shown.
                applyTheme(checkedCount);
            }
        }
        if (dialogInfo == null) {
            UpgradeLog.info("SdkDialog", "dialogInfo is null");
        } else {
            // Click listeners are keyed 11, 12 and 13 for the positive, single and negative
            // buttons; any other key is ignored.
            Map<Integer, ? extends View.OnClickListener> viewListenerMap = dialogInfo.getItemHolders();
            if (viewListenerMap == null) {
                UpgradeLog.info("SdkDialog", "dialogInfo.getViewListenerMap is null");
            } else {
                for (Map.Entry<Integer, ? extends View.OnClickListener> entry : viewListenerMap.entrySet()) {
                    UpgradeLog.debug("SdkDialog",
                            "mapOnclickListener key :" + entry.getKey());
                    setButtonListener(entry.getKey(), entry.getValue());
                }

                // Checked-change listeners are attached only after all values are set, so the key
                // 71 setChecked above runs before this update's listener is installed. Only key 7,
                // the checkbox, is handled.
                Map<Integer, CompoundButton.OnCheckedChangeListener> buttonOnCheckedListenerMap = dialogInfo.getCheckedListeners();
                if (buttonOnCheckedListenerMap == null) {
                    UpgradeLog.info("SdkDialog",
                            "dialogInfo.getCheckedChangeListenerMap is null");
                } else {
                    for (Map.Entry<Integer, CompoundButton.OnCheckedChangeListener> entry : buttonOnCheckedListenerMap
                            .entrySet()) {
                        UpgradeLog.debug("SdkDialog",
                                "mapOnCheckedChangedListener key :" + entry.getKey());
                        Integer key = entry.getKey();
                        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = entry
                                .getValue();
                        switch (key) {
                        case 7:
                            if (checkBox == null) {
                                UpgradeLog.info("SdkDialog", "chackbox is null ");
                            } else {
                                checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
                            }
                            break;
                        default:
                            break;
                        }
                    }
                }
            }
        }

        // The app hook sees the dialog only after it is fully updated.
        if (listener != null) {
            listener.updateDialog();
        }

        // TalkBack descriptions are rebuilt because the texts and visibilities have just changed.
        setupTalkback();
    }

    /**
     * When TalkBack is on, sets accessibility roles and descriptions. The three buttons are
     * announced as buttons, descLayout reads the visible description title followed by the
     * description, and the window gets a localized title. The checkbox becomes a plain view with
     * custom action and state texts, and the progress layout is announced as a progress bar.
     * bindViews and initDialog must have run, since views and dialog are used without checks.
     */
    private void setupTalkback() {

        if (SystemUtils.isTalkBackEnabled()) {
            UpgradeLog.debug("SdkDialog", "support talkback!!!!");
            ButtonClassDelegate buttonClassDelegate = new ButtonClassDelegate();
            positiveBtn.getView().setAccessibilityDelegate(buttonClassDelegate);
            singleBtn.getView().setAccessibilityDelegate(buttonClassDelegate);
            negativeBtn.getView().setAccessibilityDelegate(buttonClassDelegate);
            StringBuilder descContBuilder = new StringBuilder();
            if (descTitleView.getVisibility() == View.VISIBLE) {
                descContBuilder.append(descTitleView.getText().toString());
            }

            descLayout.setContentDescription(
                    descContBuilder.append(descText.getText().toString()));

            Window window = dialog.getDialog().getWindow();
            if (window != null) {
                window.setTitle(ExtendUtils2.getLocalizedString(90));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                CallbackWrapper.setupTitle(titleView);
                CallbackWrapper.setupButton(positiveBtn.getView());
                CallbackWrapper.setupButton(negativeBtn.getView());
                CallbackWrapper.setupButton(singleBtn.getView());
                CallbackWrapper.setupDescLayout(descLayout);
                CallbackWrapper.setupCheckBox(checkBox);
            }
            // subtitleText can still be null here if no horizontal version line was built.
            versionLayout.setContentDescription(subtitleText);

            // 自定义checkbox的内容
            checkBox.setAccessibilityDelegate(new View.AccessibilityDelegate() {

                // Records whether the latest event was a click, so the state read right after a
                // tap differs from the one read on focus.
                private boolean clicked = false;

                @Override
                public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                    super.onInitializeAccessibilityEvent(host, event);
                    clicked = event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED;
                }

                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);

                    // Reported as a generic View so that TalkBack does not add its own checkbox
                    // wording on top of the custom texts.
                    info.setClassName(View.class.getName());

                    // 勾选提示语内容
                    AccessibilityNodeInfo.AccessibilityAction clickAction = new AccessibilityNodeInfo
                            .AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(),
                            ExtendUtils2.getLocalizedString(checkBox.isChecked() ? 81 : 80));
                    // The click action's label follows the current checked state: string 81 when
                    // checked, 80 otherwise.
                    info.addAction(clickAction);

                    ExtendUtils2.getLocalizedString(68);

                    // switch控件状态
                    String state = clicked ?
                            ExtendUtils2.getLocalizedString(
                                    checkBox.isChecked() ? 68 : 70) :
                            ExtendUtils2.getLocalizedString(checkBox.isChecked() ? 68 : 79);
                    // A checked box always reads string 68; an unchecked box reads 70 right after
                    // a click and 79 otherwise. setStateDescription exists from API 30; older
                    // versions put the text in the extras under the key that AndroidX
                    // AccessibilityNodeInfoCompat reads as the state description.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        info.setStateDescription(state);
                    } else {
                        Bundle bundle = info.getExtras();
                        bundle.putCharSequence(
                                "androidx.view.accessibility.AccessibilityNodeInfoCompat.STATE_DESCRIPTION_KEY", state);
                    }
                }
            });
            // Tracks TalkBack focus on the progress layout. firstAnnounce becomes true only on the
            // first focus event after a clear, because focused blocks repeats, so the progress
            // text is set again when focus returns. Losing focus clears all three flags.
            downloadProgressLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                boolean focused;

                @Override
                public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                    super.onInitializeAccessibilityEvent(host, event);
                    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                        accessibilityFocused = true;
                        firstAnnounce = !focused;
                        focused = true;
                    } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                        accessibilityFocused = false;
                        firstAnnounce = false;
                        focused = false;
                    }
                }

                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Announced as a progress bar even though the host is a layout.
                    info.setClassName(ProgressBar.class.getName());
                }
            });
        } else {
            UpgradeLog.debug("SdkDialog", "not support talkback!!!!");
        }
    }

    /**
     * Maps a view key and its value to display text, mostly by treating the value as a localized
     * string id. The exceptions: key 5 with value 5 uses the app update description and toggles
     * the subtitle (value 52 hides it); key 2 builds "V" plus vername; key 11 with value 23
     * appends the size in parentheses; key 71 gives "true" only for 1; key 6 gives the number
     * itself; key 7 with value 9 fills in the ignore-days count; keys 21 and 22 give formatted
     * sizes. An empty result is only logged.
     */
    private String formatValue(Integer key, Integer value) {
        String returnValue = "";

        switch (key) {
        case 5: {
            // The lookup is guarded because the subtitle layout is optional; when it is null, the
            // visibility change is skipped.
            View subtitle = null;
            try {
                subtitle = dialogView.findViewById(R.id.vivo_upgrade_subtitle_version_layout);
            } catch (Throwable throwable) {
                UpgradeLog.error("SdkDialog", "has no R.id.version_size_layout");
            }
            boolean showSubtitle = true;

            if (5 == value) {
                UpgradeOperations operations = ModuleBridge.getInstance().getUpgradeOperations();
                if (operations != null && operations.getAppupdateInfo() != null) {
                    returnValue = operations.getAppupdateInfo().description;
                }
            } else {
                returnValue = ExtendUtils2.getLocalizedString(value);
                if (52 == value) {
                    showSubtitle = false;
                }
            }

            if (subtitle != null) {
                subtitle.setVisibility(showSubtitle ? View.VISIBLE : View.GONE);
            }
            break;
        }
        case 2: {
            UpgradeOperations operations = ModuleBridge.getInstance().getUpgradeOperations();
            if (operations != null && operations.getAppupdateInfo() != null) {
                returnValue = "" + ExtendUtils2.getLocalizedStringOr(5, "V" +
                        operations.getAppupdateInfo().vername);
            }
            break;
        }

        case 9: {
            returnValue = ExtendUtils2.getLocalizedString(62);
            break;
        }

        case 11: {
            if (value == 23) {
                returnValue = ExtendUtils2.getLocalizedString(11) + "("
                        + getUpdateSizeText(false) + ")";
            } else {
                returnValue = ExtendUtils2.getLocalizedString(value);
            }
            break;
        }
        case 71: {
            // Any value other than 1, including the 0 that saveDialogState writes, reads as
            // unchecked.
            if (value == 1) {
                returnValue = Boolean.toString(true);
            } else {
                returnValue = Boolean.toString(false);
            }
            break;
        }

        case 6: {
            returnValue = Integer.toString(value);
            break;
        }

        case 7: {
            if (9 == value) {
                returnValue = ExtendUtils2.getLocalizedStringOr(9,
                        Integer.toString(UpgradeModleBuilder.getsIgnoreDays()));
            } else {
                returnValue = ExtendUtils2.getLocalizedString(value);
            }
            break;
        }

        case 21: {
            returnValue = getUpdateSizeText(false);
            break;
        }

        case 22: {
            returnValue = getUpdateSizeText(true);
            break;
        }
        default:
            returnValue = ExtendUtils2.getLocalizedString(value);
            break;
        }
        if (TextUtils.isEmpty(returnValue)) {
            UpgradeLog.info("SdkDialog", "switchKeyReturnValue content null");
        }

        return returnValue;
    }

    /**
     * Fills and shows a button together with its wrapper layout: 11 positive, 13 negative, 12
     * single; other keys do nothing. Both the view and its layout must be made visible, because
     * hideViews hid both.
     */
    public void setButtonText(Integer key, String text) {
        switch (key) {
        case 11:
            setTextSafe(positiveBtn.getButtonTextView(), text);
            setViewVisibility(positiveBtn.getView(), View.VISIBLE);
            setViewVisibility(positiveBtnLayout, View.VISIBLE);
            break;
        case 13:
            setTextSafe(negativeBtn.getButtonTextView(), text);
            setViewVisibility(negativeBtn.getView(), View.VISIBLE);
            setViewVisibility(negativeBtnLayout, View.VISIBLE);
            break;
        case 12:
            setTextSafe(singleBtn.getButtonTextView(), text);
            setViewVisibility(singleBtn.getView(), View.VISIBLE);
            setViewVisibility(singleBtnLayout, View.VISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * Uses the same key-to-button mapping as setButtonText. A null view is only logged.
     */
    public void setButtonListener(Integer key, View.OnClickListener listener) {
        switch (key) {
        case 11:
            setClickListenerSafe(positiveBtn.getView(), listener);
            break;
        case 13:
            setClickListenerSafe(negativeBtn.getView(), listener);
            break;
        case 12:
            setClickListenerSafe(singleBtn.getView(), listener);
            break;
        default:
            break;
        }
    }

    public static void setClickListenerSafe(View view, View.OnClickListener listener) {
        if (view == null) {
            UpgradeLog.info("SdkDialog", "viewSetOnClickListener :view is null");
        } else {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Shows percentString as a percentage on textView and sets the bar to it. An empty string
     * counts as 0; any other text must be a decimal integer, or Integer.parseInt throws. Returns
     * without changes if either view is null.
     */
    public final void updateProgress(ProgressBar progressBar, TextView textView,
            String percentString) {
        if (progressBar == null) {
            UpgradeLog.error("SdkDialog", "ProgressBar " + percentString + " is null");
            return;
        }
        if (textView == null) {
            UpgradeLog.error("SdkDialog", "textView " + percentString + " is null");
            return;
        }
        int percent = 0;
        if (TextUtils.isEmpty(percentString)) {
            percent = 0;
        } else {
            percent = Integer.parseInt(percentString);
        }
        String value = percent + "%";
        // The spoken progress text is kept only when a progress layout exists; the TalkBack code
        // reads downloadDesc later.
        if (downloadProgressLayout != null) {
            downloadPercent = percent;
            downloadDesc = new StringBuilder().append(ExtendUtils2.getLocalizedString(75))
                    .append(downloadPercent).append("%").toString();
        }

        // When the ROM-13 check holds, the number is bold and the percent sign is 11dp. For "42%",
        // the bold span covers 0..2 and the size span covers 2..3.
        if (!TextUtils.isEmpty(value) && RomVersionUtils.isFuntouchOs13()) {
            SpannableString spannableString = new SpannableString(value);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(11, true);
            spannableString.setSpan(absoluteSizeSpan, value.length() - 1, value.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            StyleSpan span = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(span, 0, value.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(value);
        }
        progressBar.setProgress(percent);
    }

    /**
     * Moves TalkBack attention after a state change. Code 6 targets the progress layout; code 10
     * targets the error message, whose description is first replaced by des when given. The work
     * is posted 100 ms later on the target view, and other codes do nothing.
     */
    @Override
    public final void focusForAccessibility(int errorCode, String des) {

        if (!SystemUtils.isTalkBackEnabled()) {
            return;
        }
        switch (errorCode) {
        case 6:

            if (downloadProgressLayout == null) {
                return;
            }

            downloadProgressLayout.postDelayed(new ContentAccessibilityRunnable(this), 100);
            break;
        case 10:

            if (errorMessageView == null) {
                return;
            }

            if (!TextUtils.isEmpty(des)) {
                errorMessageView.setContentDescription(des);
            }

            errorMessageView.postDelayed(new AccessibilityEventRunnable(this), 100);
        default:
            break;
        }
    }

    /**
     * Speaks the text only when TalkBack is on and there is a view and non-empty text.
     */
    @Override
    public final void announceForAccessibility(View view, String text) {
        if (view != null && !TextUtils.isEmpty(text) && SystemUtils.isTalkBackEnabled()) {
            view.announceForAccessibility(text);
        }
    }

    public static void setTextSafe(TextView view, String string) {
        if (view == null) {
            UpgradeLog.error("SdkDialog", "textView " + string + " is null");
        } else {
            view.setText(string);
        }
    }

    /**
     * Only VISIBLE and GONE are applied. INVISIBLE or any other value leaves the view unchanged,
     * and a null view is ignored.
     */
    public static void setViewVisibility(View view, int visible) {
        if (view == null) {
            return;
        }
        switch (visible) {
        case View.VISIBLE:
            view.setVisibility(View.VISIBLE);
            break;
        case View.INVISIBLE:
            break;
        case View.GONE:
            view.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * Applies the FontUtils typeface only on API 29+. A failure is logged and the previous
     * typeface stays.
     */
    public static void setTypeface(TextView textView, int style) {
        try {
            if (textView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Typeface typeface = FontUtils.getTypeface(style);
                textView.setTypeface(typeface);
            }
        } catch (Exception e) {
            UpgradeLog.error("SdkDialog", "setTextViewTypeFace " + e.getMessage());
        }
    }

    /**
     * Calls a public setNightMode(int) found on the view's runtime class by reflection. Views
     * without that method throw inside the try, the exception is logged, and nothing else happens.
     */
    public static void setNightMode(View view, int nightMode) {
        UpgradeLog.info("SdkDialog", "setNightMode mode:" + 0);
        if (view == null) {
            return;
        }
        try {
            Method method = view.getClass().getMethod("setNightMode", int.class);
            method.invoke(view, nightMode);
        } catch (Exception e) {
            UpgradeLog.info("SdkDialog", "setNightMode exception:" + e);
        }
    }

    /**
     * Fits the dialog into two thirds of the screen height by shrinking the description area. It
     * measures the content at the given width, estimates a taller height when the buttons may
     * stack, and trims the description or its scroll view to fit, but never below one line. If
     * even one line does not fit, it halves the panel margins and sets the window height directly,
     * capped at the screen height.
     */
    public final void adjustDialogHeight(int screenWidth, int descLines) {
        UpgradeLog.debug("SdkDialog", "adjustDialogHeight ");
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity != null) {
            if (descText == null || dialogView == null) {
                return;
            }

            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth,
                    View.MeasureSpec.EXACTLY);
            // A very large AT_MOST bound measures the content at its natural height.
            // Integer.MAX_VALUE >> 1 is the largest size a MeasureSpec can hold, because its top
            // two bits carry the mode.
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    (Integer.MAX_VALUE >> 1),
                    View.MeasureSpec.AT_MOST);

            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            // For example, a 2400-pixel-tall screen gives a limit of 1600.
            int maxAvaliableHeight = screenHeight * 2 / 3;

            // Heights are reset to wrap_content so that measuring starts from the natural size and
            // not from a height set by an earlier call.
            ViewGroup.LayoutParams descParams = descText.getLayoutParams();
            descParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (subtitleScrollView != null) {
                subtitleScrollView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

            // The window height is set before measuring: match_parent when the ROM-13 check holds,
            // wrap_content otherwise.
            if (RomVersionUtils.isFuntouchOs13()) {
                dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            Window window = dialog.getDialog().getWindow();
            if (window != null && window.getAttributes() != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.height = dialogHeight;
                window.setAttributes(params);
            }

            dialogView.measure(widthMeasureSpec, heightMeasureSpec);
            int dialogMeasureHeight = dialogView.getMeasuredHeight();
            // Estimates extra height when the buttons may wrap. The condition needs descLines
            // above 1, either descLines of 3 or more or an ellipsized button text, and a panel
            // shorter than descLines button heights. The height then becomes descLines times the
            // panel height plus the rest. Example: dialog 1000, panel 100, button 80, descLines 3:
            // 100 < 240, so 3 × 100 + 900 = 1200.
            if (descLines > 1 && (descLines >= 3 || isEllipsized(positiveBtn.getButtonTextView())
                    || isEllipsized(negativeBtn.getButtonTextView()) || isEllipsized(singleBtn.getButtonTextView()))
                    && btnPanelLayout
                    .getMeasuredHeight() < positiveBtn.getView().getMeasuredHeight()
                    * descLines) {
                int diff = dialogView.getMeasuredHeight() - btnPanelLayout.getMeasuredHeight();
                dialogMeasureHeight = btnPanelLayout
                        .getMeasuredHeight() * descLines + diff;
            }

            if (dialogMeasureHeight > maxAvaliableHeight) {
                UpgradeLog.debug("SdkDialog",
                        "the desc height is higher than available height ");
                String descString = descText.getText() == null ? ""
                        : descText.getText().toString();

                // Must be read before descText is measured again with a single line, which
                // overwrites its measured height.
                int descMeasureHeight = descText.getMeasuredHeight();
                // 用单行文字测量描述的最小高度
                descText.setText("A");
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth,
                        View.MeasureSpec.EXACTLY);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenHeight,
                        View.MeasureSpec.AT_MOST);
                descText.measure(widthMeasureSpec, heightMeasureSpec);
                int descOneLineHeight = descText.getMeasuredHeight();
                // The amount to remove; for example, 1900 measured against 1600 available gives
                // 300.
                int extraHeight = dialogMeasureHeight - maxAvaliableHeight;
                // The real text is restored right after the one-line measurement.
                descText.setText(descString);
                // Without a scroll view the description itself is shrunk. For example, an
                // 800-pixel description minus 300 is 500, which is kept if it is at least one line
                // tall.
                if (subtitleScrollView == null) {
                    int resultDescHeight = descMeasureHeight - extraHeight;
                    if (resultDescHeight >= descOneLineHeight) {
                        descText.setHeight(resultDescHeight);
                    } else {
                        // When even one line does not fit, the margins are halved and the window
                        // height becomes content height minus description plus one line plus the
                        // panel's margins and padding, capped at the screen height.
                        halveParentMargins();
                        descText.setHeight(descOneLineHeight);
                        int resultHeight = dialogMeasureHeight - descMeasureHeight
                                + descOneLineHeight + getParentPanelPadding();

                        resultHeight = Math.min(resultHeight, screenHeight);
                        Window window1 = dialog.getDialog().getWindow();
                        if (window1 != null && window1.getAttributes() != null) {
                            WindowManager.LayoutParams layoutParams = window1.getAttributes();
                            layoutParams.height = resultHeight;
                            window1.setAttributes(layoutParams);
                        }
                    }
                } else {
                    int scrollViewHeight = subtitleScrollView.getMeasuredHeight();
                    int btnHeight = 0;
                    // If the dialog's own button panel is hidden, the height of the framework
                    // "buttonPanel" in the window is reserved as well, when that panel is visible.
                    if (btnPanelLayout.getVisibility() != View.VISIBLE) {
                        VivoUpgradeActivityDialog activity1 = VivoUpgradeActivityDialog
                                .getActivity();
                        Window window1 = dialog.getDialog().getWindow();
                        if (activity1 != null && window1 != null) {
                            View panel = window1
                                    .findViewById(activity1.getResources()
                                            .getIdentifier("buttonPanel", "id", "android"));
                            if (panel != null && panel.getVisibility() == View.VISIBLE) {
                                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                                        screenWidth,
                                        View.MeasureSpec.EXACTLY);
                                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenHeight,
                                        View.MeasureSpec.AT_MOST);
                                panel.measure(widthMeasureSpec, heightMeasureSpec);
                                btnHeight = panel.getMeasuredHeight();
                            }
                        }
                    }
                    // availableScrollViewHeight is what the limit leaves for the scroll view after
                    // buttons and other content; expectedScrollViewHeight is the scroll view with
                    // the description cut to one line. Example: limit 1600, no buttons, dialog
                    // 1900, scroll 900 gives available 600. With a description of 800 and one line
                    // of 50, expected is 150, so the scroll view is set to 600.
                    int availableScrollViewHeight = maxAvaliableHeight - btnHeight
                            - (dialogMeasureHeight - scrollViewHeight);
                    int expectedScrollViewHeight = scrollViewHeight - descMeasureHeight
                            + descOneLineHeight;
                    if (availableScrollViewHeight >= expectedScrollViewHeight) {
                        UpgradeLog.debug("SdkDialog",
                                "the dialog height can show least one line desc");
                        ViewGroup.LayoutParams layoutParams = subtitleScrollView.getLayoutParams();
                        layoutParams.height = availableScrollViewHeight;
                        subtitleScrollView.setLayoutParams(layoutParams);
                    } else {
                        UpgradeLog.debug("SdkDialog", "modify the dialog height");
                        // Not even one line fits. The margins are halved, the scroll view gets its
                        // one-line height, and the window is sized as in the branch without a
                        // scroll view.
                        halveParentMargins();

                        int resultHeight = dialogMeasureHeight - descMeasureHeight
                                + descOneLineHeight + getParentPanelPadding();

                        ViewGroup.LayoutParams layoutParams = subtitleScrollView.getLayoutParams();
                        layoutParams.height = expectedScrollViewHeight;
                        resultHeight = Math.min(resultHeight, screenHeight);
                        Window window1 = dialog.getDialog().getWindow();
                        if (window1 != null && window1.getAttributes() != null) {
                            WindowManager.LayoutParams params = window1.getAttributes();
                            params.height = resultHeight;
                            window1.setAttributes(params);
                        }
                    }
                }
            } else {
                UpgradeLog.debug("SdkDialog",
                        "the desc height is less than available height, do nothing!");
            }
        }
    }

    /**
     * Total vertical margins plus padding of parentPanel, found by the library's id when the
     * ROM-13 check holds and by the framework's android id otherwise. Returns 0 when there is no
     * activity, no window or no LinearLayout panel. The panel's layout params must be
     * MarginLayoutParams.
     */
    public final int getParentPanelPadding() {

        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        Window window = dialog.getDialog().getWindow();
        if (activity == null || window == null) {
            return 0;
        }

        View parentPanel = RomVersionUtils.isFuntouchOs13() ?
                window.findViewById(R.id.parentPanel) :
                window.findViewById(activity.getResources()
                        .getIdentifier("parentPanel", "id", "android"));

        if (parentPanel == null || !(parentPanel instanceof LinearLayout)) {
            return 0;
        }

        LinearLayout parentPanelHorizontalLayout = (LinearLayout) parentPanel;
        ViewGroup.LayoutParams params = parentPanelHorizontalLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        int margin = marginLayoutParams.bottomMargin + marginLayoutParams.topMargin;

        margin += parentPanelHorizontalLayout.getPaddingBottom();
        margin += parentPanelHorizontalLayout.getPaddingTop();
        return margin;
    }

    /**
     * Halves the top and bottom margins of parentPanel, found as in getParentPanelPadding, using
     * integer division (for example, 25 becomes 12). Each call halves them again, and a panel that
     * is not a LinearLayout is left alone.
     */
    public final void halveParentMargins() {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        Window window = dialog.getDialog().getWindow();
        if (activity == null || window == null) {
            return;
        }

        View parentPanel = window.findViewById(R.id.parentPanel);
        if (!RomVersionUtils.isFuntouchOs13()) {
            parentPanel = window.findViewById(activity.getResources()
                    .getIdentifier("parentPanel", "id", "android"));
        }

        if (parentPanel == null) {
            return;
        }
        if (parentPanel instanceof LinearLayout) {
            LinearLayout parentPanelHorizontalLayout = (LinearLayout) parentPanel;
            ViewGroup.LayoutParams params = parentPanelHorizontalLayout.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            marginLayoutParams.topMargin = marginLayoutParams.topMargin / 2;
            marginLayoutParams.bottomMargin = marginLayoutParams.bottomMargin / 2;
            parentPanelHorizontalLayout.setLayoutParams(params);
        }
    }

    /**
     * True when the view is visible and its last laid-out line has ellipsized characters. A view
     * that has not been laid out yet (no Layout) reports false.
     */
    private static boolean isEllipsized(TextView textView) {
        if (textView != null && textView.getVisibility() == View.VISIBLE
                && textView.getText() != null) {
            int lines = textView.getLineCount();
            if (textView.getLayout() != null) {
                if (textView.getLayout().getEllipsisCount(lines - 1) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hides every view that updateDialog may show, including each button with its layout. The
     * version layout, slash and size layouts are not touched here.
     */
    public void hideViews() {
        setViewVisibility(titleView, View.GONE);
        setViewVisibility(versionText, View.GONE);
        setViewVisibility(sizeText, View.GONE);
        setViewVisibility(patchSizeText, View.GONE);
        setViewVisibility(descTitleView, View.GONE);
        setViewVisibility(descText, View.GONE);
        setViewVisibility(downloadProgressLayout, View.GONE);
        setViewVisibility(checkBoxLayout, View.GONE);
        setViewVisibility(installMessageView, View.GONE);
        setViewVisibility(errorMessageView, View.GONE);
        setViewVisibility(positiveBtn.getView(), View.GONE);
        setViewVisibility(singleBtn.getView(), View.GONE);
        setViewVisibility(negativeBtn.getView(), View.GONE);
        setViewVisibility(positiveBtnLayout, View.GONE);
        setViewVisibility(negativeBtnLayout, View.GONE);
        setViewVisibility(singleBtnLayout, View.GONE);
    }

    /**
     * A Home press clicks the positive button to keep the download going without the dialog. This
     * happens only off foldable devices, with download tasks pending, no download notification
     * shown and notifications enabled. When dialog data exists, key 11 must also resolve to the
     * same localized text as string 18; if dialogInfo or its map is missing, that check is
     * skipped.
     */
    @Override
    public final void clickHome() {
        UpgradeLog.info("SdkDialog", "clickHome");
        if ("foldable".equals(SystemUtils.getDeviceType())) {
            UpgradeLog.info("SdkDialog", "DEVICE_FOLDABLE , abort");
            return;
        }

        INotification iNotification = UpgradeBridge.getInstance().getNotification();
        if (iNotification == null) {
            UpgradeLog.info("SdkDialog", "iNotification==null");
            return;
        }
        Context context = ModuleBridge.getInstance().getContext();
        // The cast requires the bridge's INotification to be a NotifyManager.
        NotifyManager notifyManager = (NotifyManager) iNotification;
        boolean areNotificationsEnabled = notifyManager.checkNotificationsEnabled(context);
        boolean hasTasks = DownloadManager
                .getInstance().hasTasks();
        boolean isNotificationShowing = notifyManager.getNotificationShown();
        if (hasTasks == true && isNotificationShowing == false
                && areNotificationsEnabled == true) {

            if (dialogInfo != null && dialogInfo.getIntValues() != null) {
                Integer leftButtonText = dialogInfo.getIntValues()
                        .get(11);
                if (leftButtonText == null
                        || !ExtendUtils2.getLocalizedString(leftButtonText)
                        .equals(ExtendUtils2.getLocalizedString(18))) {
                    UpgradeLog.info("SdkDialog", "leftBtnText is not back download ：" + leftButtonText);
                    return;
                }
            }

            if (positiveBtn != null && positiveBtn.getView() != null) {
                positiveBtn.getView().performClick();
            }
        } else {
            UpgradeLog.info("SdkDialog", "hasDownloadingTask is " + hasTasks
                    + "  isNotificationShowing " + isNotificationShowing + " areNotificationsEnabled is " + areNotificationsEnabled);
        }
    }

    /**
     * Copies the current widget state into the holder: the bar's progress into key 6, and, when a
     * checkbox label (key 7) exists, the checked state into key 71 as 1 or 0. The next
     * updateDialog takes this holder back and restores both.
     */
    @Override
    public final void saveDialogState() {
        if (dialogInfo != null) {
            Map<Integer, Integer> valueMap = dialogInfo.getIntValues();
            if (valueMap != null) {
                if (progressView != null
                        && valueMap.containsKey(6)) {
                    Integer percent = progressView.getProgressBar().getProgress();
                    valueMap.put(6, percent);
                }

                if (checkBox != null
                        && valueMap.containsKey(7)) {
                    boolean checkBoxIsChecked = checkBox.isChecked();
                    valueMap.put(71, checkBoxIsChecked ? 1 : 0);
                }
            }
        }

        // Stored even when dialogInfo is null, which leaves no pending holder on the bridge.
        UpgradeBridge.getInstance().setUpdateConfig(dialogInfo);
    }

    /**
     * Calls checkNotificationsEnabled again on resume; its result is not used here.
     */
    @Override
    public final void onResume() {
        UpgradeLog.info("SdkDialog", "onResume");
        INotification iNotification = UpgradeBridge.getInstance().getNotification();
        if (iNotification == null) {
            UpgradeLog.info("SdkDialog", "onResume iNotification==null");
            return;
        }

        Context context = ModuleBridge.getInstance().getContext();
        NotifyManager notifyManager = (NotifyManager) iNotification;
        notifyManager.checkNotificationsEnabled(context);
    }

    /**
     * When the ROM-13 check holds and TalkBack is on, stops current speech on a configuration
     * change. Any failure is ignored.
     */
    @Override
    public void onConfigurationChanged() {
        if (RomVersionUtils.isFuntouchOs13() && SystemUtils.isTalkBackEnabled()) {
            UpgradeLog.debug("SdkDialog", "onConfigureChanged and interrupt talkback!!!");
            try {
                AccessibilityManager am =
                        (AccessibilityManager) ModuleBridge.getInstance().getContext()
                                .getSystemService(
                                        Context.ACCESSIBILITY_SERVICE);
                am.interrupt();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clicks the positive button on destroy while a download is still running, under the rules of
     * clickButtonIfDownloading.
     */
    @Override
    public void onDestroy(boolean isFinishActivity) {
        UpgradeLog.info("SdkDialog", "onDestroy");
        clickButtonIfDownloading(positiveBtn.getView(), isFinishActivity);
    }

    /**
     * Clicks the button when download tasks exist. When the activity is finishing it always
     * clicks; otherwise it clicks only if the process has at most one activity. The count comes
     * from ActivityThread.mActivities by reflection, and if that fails num stays 0, which also
     * allows the click.
     */
    public static void clickButtonIfDownloading(View button, boolean isFinishActivity) {
        if (button == null) {
            UpgradeLog.info("SdkDialog", "button is null !");
            return;
        }
        int num = 0;
        // 通过反射获取当前应用的Activity数量
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread")
                    .invoke(null);
            Field activities = activityThreadClass.getDeclaredField("mActivities");
            activities.setAccessible(true);
            Map activityHashMap = (Map) activities.get(activityThread);
            num = activityHashMap.size();
        } catch (Exception e) {
            ExceptionLogger.logError("Exception:", e, "getApplicationActivityNum", e);
        }
        UpgradeLog.info("SdkDialog", "onDestroy activityNum " + num);
        if (DownloadManager.getInstance().hasTasks()) {
            UpgradeLog.info("SdkDialog",
                    "onDestroy hasDownloadingTask " + DownloadManager
                            .getInstance().hasTasks());
            if (!isFinishActivity) {
                if (num <= 1) {
                    UpgradeLog.info("SdkDialog", "onDestroy  mPositiveBtn.performClick()");
                    button.performClick();
                }
            } else {
                UpgradeLog.info("SdkDialog", "onDestroy mPositiveBtn.performClick() ");
                button.performClick();
            }
        }
    }

    /**
     * Formatted size from the app update info. For a patch it uses paddingSize when padding is set
     * and patchSize otherwise; without a patch it uses the full size. Returns an empty string when
     * there is no update info.
     */
    public static String getUpdateSizeText(boolean isNeedPatchSize) {
        UpgradeOperations operations = ModuleBridge.getInstance().getUpgradeOperations();
        if (operations == null || operations.getAppupdateInfo() == null) {
            return "";
        }
        if (isNeedPatchSize) {
            if (!TextUtils.isEmpty(operations.getAppupdateInfo().padding)) {
                return ExtendUtils2.formatSize(operations.getAppupdateInfo().paddingSize);
            }
            return ExtendUtils2.formatSize(operations.getAppupdateInfo().patchSize);
        }
        return ExtendUtils2.formatSize(operations.getAppupdateInfo().size);
    }

    /**
     * Package-private static accessors let other classes in this package read and set the TalkBack
     * announcement state without widening the private fields.
     */
    static boolean isFirstAnnounce(BaseUpgradeDialog dialog) {
        return dialog.firstAnnounce;
    }

    static void setFirstAnnounce(BaseUpgradeDialog dialog, boolean firstAnnounce) {
        dialog.firstAnnounce = firstAnnounce;
    }

    static long getAnnounceTime(BaseUpgradeDialog dialog) {
        return dialog.announceTime;
    }

    static void setAnnounceTime(BaseUpgradeDialog dialog, long announceTime) {
        dialog.announceTime = announceTime;
    }

    static int getDownloadPercent(BaseUpgradeDialog dialog) {
        return dialog.downloadPercent;
    }

    static boolean isAccessibilityFocused(BaseUpgradeDialog dialog) {
        return dialog.accessibilityFocused;
    }

    static String getDownloadDesc(BaseUpgradeDialog dialog) {
        return dialog.downloadDesc;
    }

    static Handler getHandler(BaseUpgradeDialog dialog) {
        return dialog.handler;
    }

    /**
     * A dismiss while shown is true and the activity is active counts as a cancel and clicks the
     * negative button. A dismiss from dismissDialog leaves the activity alone, and nothing happens
     * once the activity is inactive.
     */
    public final class DismissListener implements DialogInterface.OnDismissListener {
        private DismissListener() {
        }

        @Override
        public final void onDismiss(DialogInterface dialog) {
            UpgradeLog.info("SdkDialog", "OnDialogDismissListener");
            if (!VivoUpgradeActivityDialog.isActive()
                    || shown) {
                if (!VivoUpgradeActivityDialog.isActive()) {
                    return;
                }
                UpgradeLog.info("SdkDialog", "OnDialogDismissListener finish activity");
                // negativeBtn is set by bindViews; before that the activity is finished directly.
                if (negativeBtn != null) {
                    negativeBtn.getView().performClick();
                } else {
                    UpgradeLog.info("SdkDialog", "OnDialogDismissListener finish");
                    VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
                    if (activity != null) {
                        activity.innerFinishActivity();
                    }
                }
            } else {
                UpgradeLog.info("SdkDialog", "OnDialogDismissListener no finish activity");
            }
        }
    }

    /**
     * Acts on back once per press, on key up with no repeats. When not cancelable the press is
     * consumed; otherwise the negative button is clicked, and returning false lets the dialog run
     * its own handling too.
     */
    public final class BackKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                    && event.getRepeatCount() == 0) {
                UpgradeLog.info("SdkDialog", "OnKeyBackListener");
                if (!cancelable) {
                    UpgradeLog.info("SdkDialog", "mBackKeyUsed is " + cancelable);
                    return true;
                } else if (negativeBtn != null) {
                    negativeBtn.getView().performClick();
                }
            }
            return false;
        }
    }
}
