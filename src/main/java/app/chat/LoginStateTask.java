/*
 * Handles an account state update for one of five screens, chosen by kind, with target cast to
 * that screen's class. The screen branches log the login state and react to it: the auto chat and
 * input chat screens set forceLogin when logged out, the welcome screen closes non-chat screens
 * when logged in, the live fragment resets and restarts the chat session, and settings finish a
 * pending cloud switch. A target of the wrong class for its kind throws ClassCastException on the
 * cast. The login state is queried anew at each check rather than reused from the logged value.
 */
package app.chat;

import app.account.AccountHelper;
import app.account.AccountsStateCallback;
import common.CommonManager;
import app.compat.StringLogHelper;
import app.lazy.SynchronizedLazy;
import app.helper.AppHelper;
import app.lorvorix.LiveChatListener;
import app.lorvorix.LiveRecognizeFragment;
import app.switchview.ToggleSwitch;
import app.util.VisionLog;

import chat.ChatManager;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.chat.auto.AutoChatActivity;
import com.vivo.evmevik.chat.guide.WelcomeToChatActivity;
import com.vivo.evmevik.chat.input.InputChatActivity;
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;
import com.vivo.evmevik.settings.ui.SettingsActivity;

public final class LoginStateTask implements AccountsStateCallback {
    /**
     * Screen this callback acts on; its class must match kind.
     */
    public final Object target;
    /**
     * 0 auto chat, 1 welcome, 2 input chat, 3 live recognize fragment, any other value settings.
     */
    public final int kind;

    /**
     * Parameter order is (kind, target).
     */
    public LoginStateTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AutoChatActivity autoChatActivity = (AutoChatActivity) target;
                int i = AutoChatActivity.DEFAULT_INDEX;
                boolean isLoggedIn = AccountHelper.getInstance().isLoggedIn();
                boolean isDestroyed = autoChatActivity.isDestroyed();
                // The log shows the login state and whether the activity is already destroyed; it
                // is only logged, not used to skip the branch.
                VisionLog.info("AutoChatActivity", StringLogHelper.buildBoolMessage("onAccountsUpdated, isLogin: ", isLoggedIn, ", ").append(isDestroyed).toString());
                if (!AccountHelper.getInstance().isLoggedIn()) {
                    // Set only when logged out; this branch never clears it.
                    autoChatActivity.forceLogin = true;
                    return;
                }
                return;
            case 1:
                WelcomeToChatActivity welcomeActivity = (WelcomeToChatActivity) target;
                int i2 = WelcomeToChatActivity.placeholder;
                boolean isLoggedIn2 = AccountHelper.getInstance().isLoggedIn();
                boolean isDestroyed2 = welcomeActivity.isDestroyed();
                VisionLog.info("WelcomeToChatActivity", StringLogHelper.buildBoolMessage("onAccountsUpdated, isLogin: ", isLoggedIn2, ", ").append(isDestroyed2).toString());
                // Closing the other screens needs both a logged-in account and a live activity, so
                // a destroyed welcome screen does nothing here.
                if (AccountHelper.getInstance().isLoggedIn() && !welcomeActivity.isDestroyed()) {
                    welcomeActivity.finishNonChatActivities();
                }
                SynchronizedLazy chatManagerLazy = ChatManager.lazyInstance;
                // Runs on every update, logged in or not.
                AppHelper.getConfig().checkLoginExpired();
                return;
            case 2:
                InputChatActivity inputChatActivity = (InputChatActivity) target;
                int i3 = InputChatActivity.DEFAULT_FLAG;
                boolean isLoggedIn3 = AccountHelper.getInstance().isLoggedIn();
                boolean isDestroyed3 = inputChatActivity.isDestroyed();
                VisionLog.info("InputChatActivity", StringLogHelper.buildBoolMessage("onAccountsUpdated, isLogin: ", isLoggedIn3, ", ").append(isDestroyed3).toString());
                // Unlike kind 0, logout sets forceLogin only when the fingerprint SDK is enabled
                // as well.
                if (!AccountHelper.getInstance().isLoggedIn() && CommonManager.isFingerPrintSDKEnable()) {
                    inputChatActivity.forceLogin = true;
                }
                SynchronizedLazy chatManagerLazy2 = ChatManager.lazyInstance;
                AppHelper.getConfig().checkLoginExpired();
                return;
            case 3:
                LiveRecognizeFragment fragment = (LiveRecognizeFragment) target;
                int i4 = LiveRecognizeFragment.DEFAULT_STATE;
                if (!AccountHelper.getInstance().isLoggedIn()) {
                    // Resets the fragment's state only on logout; the chat restart below runs in
                    // both states.
                    fragment.resetStatus();
                }
                LiveRecognizePresenter presenter = (LiveRecognizePresenter) fragment.getPresenter();
                if (presenter != null) {
                    presenter.getChatModel();
                    // chatSession is a static field of LiveChatListener, not a fragment field, so
                    // this restarts whatever session is current.
                    ChatManager chatManager = LiveChatListener.chatSession;
                    if (chatManager != null) {
                        chatManager.restartChat();
                        return;
                    }
                    return;
                }
                return;
            // Any kind above 3 is treated as the settings screen.
            default:
                SettingsActivity settingsActivity = (SettingsActivity) target;
                int i5 = SettingsActivity.INITIAL_VALUE;
                boolean isLoggedIn4 = AccountHelper.getInstance().isLoggedIn();
                VisionLog.debug("SettingsActivity", "mSettingCloudJumpToLogin = " + settingsActivity.needsRefresh + " isLogined = " + isLoggedIn4);
                // Cloud image description is switched on only when a login jump was pending and
                // login then succeeded; the stored flag and the visible switch
                // are updated together.
                if (settingsActivity.needsRefresh && AccountHelper.getInstance().isLoggedIn()) {
                    // Persists the switch under cloud_image_des_switch before the visible toggle
                    // is set, so the stored value is written even if the toggle view is null.
                    MMKV.g().m("cloud_image_des_switch", true);
                    ToggleSwitch toggleSwitch = settingsActivity.cloudImageDesSwitch;
                    if (toggleSwitch != null) {
                        toggleSwitch.setChecked(true);
                    }
                }
                // Cleared on every update, so a pending login jump is used once. Example:
                // needsRefresh true and still logged out gives an unchanged switch and
                // needsRefresh false.
                settingsActivity.needsRefresh = false;
                return;
        }
    }
}
