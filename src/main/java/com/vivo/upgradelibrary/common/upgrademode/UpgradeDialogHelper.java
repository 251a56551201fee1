/*
 * Builds and shows the dialogs of the normal upgrade flow. Each show method fills a
 * ViewStateHolder whose int slots are keyed by number, usually starting from buildDialogParams. It
 * attaches button and checkbox listeners wrapped in UpgradeClickListener and stores the holder
 * with UpgradeBridge.setUpdateConfig before it starts or refreshes the bridge's dialog controller.
 * The listeners share the upgrade model, the ignore-checkbox state that reportEvent adds to
 * events, and a counter that limits checkbox reports in the app store dialog. Several methods cast
 * this to NormalUpgradeDialogHelper, so they work only on that subclass.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.vivo.upgradelibrary.appstore.NormalAppStoreGuide;
import com.vivo.upgradelibrary.common.bean.ViewStateHolder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.sharedpreference.SharedPreferenceManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils.DialogIgnoreState;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.moduleui.notification.NotifyManager;
import com.vivo.upgradelibrary.normal.upgrademode.NormalUpgradeDialogHelper;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;

/**
 * 普通弹框升级流程
 */
public class UpgradeDialogHelper
{
    /**
     * Used for the toast in reportStatus and handed to the app store guide.
     */
    protected Context context;
    /**
     * Provides the AppUpdateInfo whose mode flags, patch, version code and real size shape the
     * dialogs, and performs download actions such as cancelDownload and switchDownloadToBack.
     */
    protected UpgradeOperations upgradeModel;
    /**
     * Created in the constructor; RemindCancelClickListener reaches it through getAppStoreHelper,
     * and the app store dialog's open button calls it directly.
     */
    private volatile NormalAppStoreGuide appStoreHelper;
    /**
     * Number of checkbox reports sent from the app store dialog; showAppStoreDialog resets it to 0
     * and the checkbox listener stops reporting once it reaches 5.
     */
    private int reportCount = 0;

    /**
     * -1 means this dialog shows no ignore checkbox; addIgnoreCheckBox sets 1 for unchecked and 0
     * for checked.
     */
    protected int ignoreCheckState = -1;

    public UpgradeDialogHelper(Context mContext, UpgradeOperations upgradeModel)
    {
        this.context = mContext;
        this.upgradeModel = upgradeModel;
        appStoreHelper = new NormalAppStoreGuide(context, upgradeModel, this);
    }

    public static NormalAppStoreGuide getAppStoreHelper(UpgradeDialogHelper helper)
    {
        return helper.appStoreHelper;
    }

    /**
     * Static accessors over the private counter for callers outside this class; the app store
     * checkbox listener updates the field directly.
     */
    public static int getReportCount(UpgradeDialogHelper helper)
    {
        return helper.reportCount;
    }

    public static void incrementReportCount(UpgradeDialogHelper helper)
    {
        helper.reportCount++;
    }

    /**
     * Adds an extra map only when an ignore checkbox is shown. Example: the box is shown and then
     * cleared, so ignoreCheckState is 1 and the event carries isCheckIgnoreVersion="1"; when the
     * state is -1 the extra is null.
     */
    public final void reportEvent(String eventId)
    {
        HashMap<String, String> extra = null;
        if (ignoreCheckState != -1)
        {
            extra = new HashMap<String, String>();
            extra.put("isCheckIgnoreVersion", String.valueOf(ignoreCheckState));
        }
        ExtendUtils.reportDialogEvent(eventId, upgradeModel, extra);
    }

    /**
     * Shows the localized string with the given id on the clicked view through the bridge
     * controller.
     */
    public static void reportClick(View view, int resId)
    {
        UpgradeBridge.getInstance().getController().showView(view, ExtendUtils2.getLocalizedString(resId));
    }

    /**
     * On FuntouchOS 13 the controller is resumed instead of destroyed; on other ROMs it is
     * destroyed.
     */
    public static void destroyDialog()
    {
        if (RomVersionUtils.isFuntouchOs13())
        {
            UpgradeBridge.getInstance().getController().resume();
        } else
        {
            UpgradeBridge.getInstance().getController().destroy();
        }
    }

    public static void showDialog()
    {
        UpgradeLog.info("UpgradeDialogHelper", "showDialog");
        UpgradeBridge.getInstance().getController().start();
    }

    /**
     * Uses controller.cancel; the show methods call this instead of showDialog when a dialog is
     * already on screen, so the new holder replaces the old one.
     */
    public static void refreshDialog()
    {
        UpgradeLog.info("UpgradeDialogHelper", "updateDialog");
        UpgradeBridge.getInstance().getController().cancel();
    }

    /**
     * When no toast manager is registered, the status and detail are dropped without notice.
     */
    public final void reportStatus(int status, String detail)
    {
        if (ModuleBridge.getInstance().getToastManager() != null)
        {
            ModuleBridge.getInstance().getToastManager().showToast(context, detail, status);
        }
    }

    /**
     * Does nothing without a notification; when one is set, the cast expects a NotifyManager.
     */
    public static void setNotificationProgress(int progress)
    {
        if (UpgradeBridge.getInstance().getNotification() != null)
        {
            ((NotifyManager)UpgradeBridge.getInstance().getNotification()).updateProgress(progress);
        }
    }

    /**
     * Base holder for every dialog except the app store one: four fixed int slots plus the
     * back-key flag from useBack. Slot 22 is added when the update info has a non-empty patch.
     * Callers then add or overwrite slots; for example, showNormalFileExistDialog replaces slot
     * 1's value 3 with 4.
     */
    public ViewStateHolder buildDialogParams(boolean useBack)
    {
        ViewStateHolder mViewStateHolder = new ViewStateHolder();
        mViewStateHolder.putIntValue(1, 3);
        mViewStateHolder.putIntValue(2, 2);
        mViewStateHolder.putIntValue(21, 21);
        mViewStateHolder.putIntValue(4, 2);
        mViewStateHolder.setFlag(useBack);
        UpgradeLog.debug("UpgradeDialogHelper", "canUseBackKey:" + useBack);

        // With a null model or null update info, the holder keeps only the fixed slots and the
        // back-key flag.
        if (upgradeModel != null && upgradeModel.getAppupdateInfo() != null)
        {
            // result is not used
            BridgeFlags.hasFlags(upgradeModel.getAppupdateInfo().modeFlag, 67108864);
            if (!TextUtils.isEmpty(upgradeModel.getAppupdateInfo().patch))
            {
                mViewStateHolder.putIntValue(22, 22);
            }
        }

        return mViewStateHolder;
    }

    /**
     * Puts a cancel listener on slot 13, which callers have set to 19 beforehand. On click it logs
     * with the outside text as prefix, shows string 77, cancels the download when a model exists
     * and closes the dialog.
     */
    private void addCancelButton(final ViewStateHolder mViewStateHolder, final String outside)
    {
        View.OnClickListener cancelListener = new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                UpgradeLog.debug("UpgradeDialogHelper", outside + " RIGHT_CANCEL clicked");
                reportClick(v, 77);

                if (upgradeModel != null)
                {
                    upgradeModel.cancelDownload();
                }
                UpgradeDialogHelper.destroyDialog();
            }
        };
        mViewStateHolder.putItemHolder(13, new UpgradeClickListener(cancelListener, upgradeModel,
                4, mViewStateHolder.getItemHolders()));
    }

    /**
     * Sets slot 7 to 58 and starts ignoreCheckState at 1, meaning shown but unchecked. The
     * listener switches the state between 0 (checked) and 1 (unchecked) and records the choice for
     * the update's version code in DialogIgnoreState.
     */
    public final void addIgnoreCheckBox(ViewStateHolder mViewStateHolder)
    {
        ignoreCheckState = 1;

        mViewStateHolder.putIntValue(7, 58);
        mViewStateHolder.setCheckedListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                ignoreCheckState = isChecked ? 0 : 1;
                // The update info is read at click time; when it is null only the per-version
                // record is skipped, and the reported state still changes.
                AppUpdateInfo updateInfo = upgradeModel.getAppupdateInfo();
                if (updateInfo != null)
                {
                    DialogIgnoreState.setIgnoreState(isChecked, updateInfo.vercode);
                }
            }
        });
    }

    /**
     * The notification's total size is set from getRealSize only when a notification, the model
     * and its update info are all present.
     */
    public final void updateNotificationSize()
    {
        if (UpgradeBridge.getInstance().getNotification() != null && upgradeModel != null && upgradeModel.getAppupdateInfo() != null)
        {
            INotification notification = UpgradeBridge.getInstance().getNotification();
            long totalSize = upgradeModel.getAppupdateInfo().getRealSize();
            ((NotifyManager) notification).setTotalSize(totalSize);
        }
    }

    /**
     * Shows the low-disk message (slot 10 = 60) with only a cancel button and the back key
     * disabled. It refreshes a dialog already showing, otherwise it starts one.
     */
    public final void showLowDiskDialog()
    {
        UpgradeLog.debug("UpgradeDialogHelper", "showDownLoadLowDiskDialog");

        final ViewStateHolder mViewStateHolder = buildDialogParams(false);
        mViewStateHolder.putIntValue(10, 60);

        mViewStateHolder.putIntValue(13, 19);
        addCancelButton(mViewStateHolder, "showDownLoadLowDiskDialog");

        UpgradeBridge.getInstance().setUpdateConfig(mViewStateHolder);
        if (UpgradeBridge.getInstance().getController().isShowing())
        {
            refreshDialog();
        } else
        {
            showDialog();
        }
    }

    /**
     * Shows the remind-upgrade dialog unless a daily cap or an ignored version blocks it. It
     * attaches one of two ignore checkboxes and the remind-cancel button, reports the show,
     * updates the daily show count and starts the controller.
     */
    public final void showRemindUpgradeDialog()
    {
        UpgradeLog.debug("UpgradeDialogHelper", "showNormalRemindUpgradeDialog");
        if (upgradeModel == null || upgradeModel.getAppupdateInfo() == null)
        {
            return;
        }
        // Time of the last counted show, read before the count is updated below, so both the cap
        // check and the reset test use the earlier show.
        long currentTime = ExtendUtils2.getDialogShowTimes().getShowTime();
        // Daily cap: when not overseas and flag 67108864 is not set, a show on the same day as the
        // last one is skipped once the count reaches 3. Example: last show today with count 3
        // gives 3 >= 3, so the method returns before building anything else.
        if (!ExtendUtils.isOverseas() && !BridgeFlags.hasFlags(upgradeModel.getAppupdateInfo().modeFlag, 67108864)
                && DateUtils.isToday(currentTime) && ExtendUtils2.getDialogShowTimes().getShowCount() >= 3)
        {
            UpgradeLog.debug("UpgradeDialogHelper", "auto upgrade is stop because show times limit");
            return;
        }
        final ViewStateHolder mViewStateHolder = buildDialogParams(true);

        // Reset so the checkbox state of an earlier dialog is not reported with this one.
        ignoreCheckState = -1;
        if (upgradeModel != null || upgradeModel.getAppupdateInfo() != null)
        {
            // With flag 67108864 set there is no ignore handling at all: no ignored-version check
            // and no checkbox.
            if (!BridgeFlags.hasFlags(upgradeModel.getAppupdateInfo().modeFlag, 67108864))
            {
                boolean ignoreV = DialogIgnoreState.isVersionIgnored(upgradeModel.getAppupdateInfo());
                if (ignoreV)
                {
                    UpgradeLog.debug("UpgradeDialogHelper", "auto upgrade is stop because Ignore Version");
                    return;
                }
                // A true result adds the per-version ignore checkbox; otherwise, on ROMs other
                // than FuntouchOS 12, slot 7 = 9 gets the ignore-days checkbox handled by
                // IgnoreVersionListener, and on FuntouchOS 12 no checkbox is added.
                boolean show = DialogIgnoreState.incrementIgnoreCount(upgradeModel.getAppupdateInfo());
                if (show)
                {
                    addIgnoreCheckBox(mViewStateHolder);
                } else if (!RomVersionUtils.isFuntouchOs12())
                {
                    mViewStateHolder.putIntValue(7, 9);
                    mViewStateHolder.setCheckedListener(new IgnoreVersionListener());
                }
            }
        }

        mViewStateHolder.putIntValue(11, 57);
        mViewStateHolder.putIntValue(13, 55);
        mViewStateHolder.putItemHolder(13, new UpgradeClickListener(new RemindCancelClickListener
                ((NormalUpgradeDialogHelper) this), upgradeModel, 5, mViewStateHolder.getItemHolders()));

        // The show event is reported with a null extra, whatever checkbox was added.
        ExtendUtils.reportDialogEvent("00002|165", upgradeModel, null);

        // Same conditions as the cap. When the last show was not today, the count is cleared first
        // and setDialogShowTimes then records this show. Example: last show yesterday with count 3
        // passes the cap, is cleared here, and then this show is recorded.
        if (!ExtendUtils.isOverseas() && !BridgeFlags.hasFlags(upgradeModel.getAppupdateInfo().modeFlag, 67108864))
        {
            if (!DateUtils.isToday(currentTime))
            {
                UpgradeLog.debug("UpgradeDialogHelper", "time is update,clear limit show times");
                ExtendUtils2.clearShowTimes();
            }
            ExtendUtils2.setDialogShowTimes();
        }

        // Unlike the error dialogs, this path calls showDialog without checking isShowing.
        UpgradeBridge.getInstance().setUpdateConfig(mViewStateHolder);
        showDialog();
    }

    /**
     * Shows the server-error message (slot 10 = 59) with slot 11 = 11 and a cancel button, back
     * key disabled. It refreshes a dialog already showing, otherwise it starts one.
     */
    public final void showServerErrorDialog()
    {
        UpgradeLog.debug("UpgradeDialogHelper", "showServerErrorDialog");

        final ViewStateHolder mViewStateHolder = buildDialogParams(false);
        mViewStateHolder.putIntValue(10, 59);

        mViewStateHolder.putIntValue(11, 11);

        mViewStateHolder.putIntValue(13, 19);
        addCancelButton(mViewStateHolder, "showServerErrorDialog");

        UpgradeBridge.getInstance().setUpdateConfig(mViewStateHolder);
        if (UpgradeBridge.getInstance().getController().isShowing())
        {
            refreshDialog();
        } else
        {
            showDialog();
        }
    }

    /**
     * Same layout as the server-error dialog, with message slot 10 = 1.
     */
    public final void showNetErrorDialog()
    {
        UpgradeLog.debug("UpgradeDialogHelper", "showNormalNetErrorDialog");

        final ViewStateHolder mViewStateHolder = buildDialogParams(false);
        mViewStateHolder.putIntValue(10, 1);

        mViewStateHolder.putIntValue(11, 11);

        mViewStateHolder.putIntValue(13, 19);
        addCancelButton(mViewStateHolder, "showNormalNetErrorDialog");

        UpgradeBridge.getInstance().setUpdateConfig(mViewStateHolder);
        if (UpgradeBridge.getInstance().getController().isShowing())
        {
            refreshDialog();
        } else
        {
            showDialog();
        }
    }

    /**
     * Builds its holder from scratch rather than from buildDialogParams, with the back key
     * enabled. The open button (slot 11) reports, opens the app store update and closes the
     * dialog. The cancel button (slot 13) shows string 69, reports and closes. The checkbox (slot
     * 7) saves the no-remind preference.
     */
    public final void showAppStoreDialog()
    {
        UpgradeLog.debug("UpgradeDialogHelper", "showNormalAppStoreDialog");
        // Reset so each showing can report up to five checkbox toggles.
        reportCount = 0;

        final ViewStateHolder mViewStateHolder = new ViewStateHolder();
        mViewStateHolder.setFlag(true);
        mViewStateHolder.putIntValue(5, 52);

        mViewStateHolder.putIntValue(11, 54);
        mViewStateHolder.putItemHolder(11, new UpgradeClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                ExtendUtils.reportUpgradeEventMap("00024|165", upgradeModel, null);
                appStoreHelper.openAppStoreUpdate();
                UpgradeDialogHelper.this.destroyDialog();
            }
        }, upgradeModel, 7, mViewStateHolder.getItemHolders()));

        mViewStateHolder.putIntValue(13, 55);
        mViewStateHolder.putItemHolder(13, new UpgradeClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                reportClick(v, 69);
                ExtendUtils.reportUpgradeEventMap("00027|165", upgradeModel, null);
                UpgradeDialogHelper.this.destroyDialog();
            }
        }, upgradeModel, 8, mViewStateHolder.getItemHolders()));

        mViewStateHolder.putIntValue(7, 53);
        mViewStateHolder.setCheckedListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The preference is written on every toggle; only the reporting below is limited.
                SharedPreferenceManager.getPreferences().putBoolean("vivo_upgrade_pref_normal_mode_no_remind", isChecked);

                // Example: toggling seven times sends five reports, for counts 0 through 4, and
                // the last two toggles only update the preference.
                if (reportCount < 5)
                {
                    ExtendUtils.reportDialogParamEvent("00026|165", upgradeModel, isChecked,
                            null, -1);
                    reportCount++;
                    UpgradeLog.debug("UpgradeDialogHelper", "appStore mReportCount" + reportCount);
                }
            }
        });

        UpgradeBridge.getInstance().setUpdateConfig(mViewStateHolder);
        ExtendUtils.reportUpgradeEventMap("00023|165", upgradeModel, null);
        showDialog();
    }

    /**
     * Offers to install an already downloaded file. It runs the same ignored-version check and
     * per-version checkbox as the remind dialog, but with no daily cap and no ignore-days
     * checkbox. Slot 1 becomes 4 and slot 9 becomes 9, the install button goes on slot 11 and the
     * dismiss button on slot 13.
     */
    public final void showNormalFileExistDialog(final String filePath)
    {
        UpgradeLog.debug("UpgradeDialogHelper", "showNormalFileExistDialog");
        if (upgradeModel == null || upgradeModel.getAppupdateInfo() == null)
        {
            return;
        }
        final ViewStateHolder mViewStateHolder = buildDialogParams(true);

        ignoreCheckState = -1;
        if (upgradeModel != null && upgradeModel.getAppupdateInfo() != null)
        {
            if (!BridgeFlags.hasFlags(upgradeModel.getAppupdateInfo().modeFlag, 67108864))
            {
                boolean ignoreV = DialogIgnoreState.isVersionIgnored(upgradeModel.getAppupdateInfo());
                if (ignoreV)
                {
                    UpgradeLog.debug("UpgradeDialogHelper", "auto upgrade is stop because Ignore Version");
                    return;
                }
                boolean show = DialogIgnoreState.incrementIgnoreCount(upgradeModel.getAppupdateInfo());
                if (show)
                {
                    addIgnoreCheckBox(mViewStateHolder);
                }
            }
        }

        mViewStateHolder.putIntValue(1, 4);

        mViewStateHolder.putIntValue(9, 9);

        mViewStateHolder.putIntValue(11, 14);
        mViewStateHolder.putIntValue(13, 55);

        // The cast throws ClassCastException unless the runtime object is a
        // NormalUpgradeDialogHelper.
        NormalUpgradeDialogHelper normalHelper = (NormalUpgradeDialogHelper) this;
        mViewStateHolder.putItemHolder(11, new UpgradeClickListener(new InstallClickListener(normalHelper, filePath),
                upgradeModel, 1, mViewStateHolder.getItemHolders()));
        mViewStateHolder.putItemHolder(13, new UpgradeClickListener(new DismissClickListener(normalHelper),
                upgradeModel, 5, mViewStateHolder.getItemHolders()));

        ExtendUtils.reportDialogEvent("00006|165", upgradeModel, null);

        UpgradeBridge.getInstance().setUpdateConfig(mViewStateHolder);
        showDialog();
    }

    /**
     * Slot 6 gets the percent as a fraction times 100, truncated: 0.456f gives 45. Flag 33554432
     * adds a left button that sends the download to the background; both branches add the cancel
     * button. The back key is disabled.
     */
    public final void showNormalDialogWhenDownload(float percent, boolean isTimeOut)
    {
        UpgradeLog.debug("UpgradeDialogHelper", "showNormalDialogWhenDownload");
        if (upgradeModel == null || upgradeModel.getAppupdateInfo() == null)
        {
            return;
        }
        final ViewStateHolder mViewStateHolder = buildDialogParams(false);
        mViewStateHolder.putIntValue(6, (int) (percent * 100));

        if (BridgeFlags.hasFlags(upgradeModel.getAppupdateInfo().modeFlag, 33554432))
        {
            mViewStateHolder.putIntValue(11, 18);
            mViewStateHolder.putItemHolder(11, new UpgradeClickListener(new
                    LeftOkClickListener((NormalUpgradeDialogHelper)this), upgradeModel, 2, mViewStateHolder.getItemHolders()));
            mViewStateHolder.putIntValue(13, 19);
            addCancelButton(mViewStateHolder, "showNormalDialogWhenDownload");
        } else
        {
            mViewStateHolder.putIntValue(13, 19);
            addCancelButton(mViewStateHolder, "prepareDialog");
        }

        // The holder is stored on every call, but the controller is started or refreshed only when
        // isTimeOut is true; other calls just replace the stored config.
        UpgradeBridge.getInstance().setUpdateConfig(mViewStateHolder);
        if (isTimeOut)
        {
            if (UpgradeBridge.getInstance().getController().isShowing())
            {
                refreshDialog();
            } else
            {
                showDialog();
            }
        }
    }

    /**
     * Shows the file-size error message (slot 10 = 61) with slot 11 = 11 and a cancel button, back
     * key enabled. It refreshes a dialog already showing, otherwise it starts one.
     */
    public final void showFileSizeErrorDialog()
    {
        final ViewStateHolder mViewStateHolder = buildDialogParams(true);
        mViewStateHolder.putIntValue(10, 61);

        mViewStateHolder.putIntValue(11, 11);

        mViewStateHolder.putIntValue(13, 19);
        addCancelButton(mViewStateHolder, "updateDialogWhenFileSizeCheckError");

        UpgradeBridge.getInstance().setUpdateConfig(mViewStateHolder);
        if (UpgradeBridge.getInstance().getController().isShowing())
        {
            refreshDialog();
        } else
        {
            showDialog();
        }
    }

}
