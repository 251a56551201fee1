/*
 * Binds the account app's AIDL service once per process and relays its callbacks to a shared
 * listener list. getInstance builds the singleton with its log tag, listener list, connection
 * listener and remote callback, and tryBindService builds a bind intent and binds unless already
 * connected. When the connection arrives, ConnectionListener stores the service proxy and posts a
 * task that pushes the stored intent and then registers the callback. The intent and service
 * fields are the state these steps share.
 */
package account.client;

import android.content.Intent;

import com.evmerel.account.aidl.ConnectServiceAIDL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import account.sdk.SysAppAccountInfo;
import app.ui.AppContext;
import app.compat2.AgentUtils;
import app.compat2.DensityUtils;

/**
 * Process-wide singleton binding the system account app's AIDL service. Fields are typed Object
 * and cast at each use. (The minified build had merged a Kotlin type-enhancement role into this
 * class, reading the same fields with other types; it belongs to its own class.)
 */
public final class AccountAidlManager {
    public static AccountAidlManager instance;
    // These fields also carry the state that enhanceType works on.
    public Object callback;
    public Object intent;
    public boolean isBound;
    public Object listeners;
    public Object logTag;
    public Object service;
    public Object serviceConnection;

    /**
     * Registers the callback under this app's package name and account signature. It is skipped
     * while no proxy is set, and any exception, including a remote failure, is logged and
     * swallowed.
     */
    public static void registerCallback(AccountAidlManager manager) {
        try {
            DensityUtils.info((String) manager.logTag, "registerCallback start");
            if (((ConnectServiceAIDL) manager.service) != null) {
                ((ConnectServiceAIDL) manager.service).registerCallBack(AppContext.getApplication().getPackageName(), SysAppAccountInfo.getInstance().getAccountSignature(), (RemoteCallback) manager.callback);
            }
            DensityUtils.info((String) manager.logTag, "registerCallback end");
        } catch (Exception e) {
            DensityUtils.error((String) manager.logTag, "", e);
        }
    }

    public static void updateIntent2(AccountAidlManager manager, Intent intent) {
        DensityUtils.debug((String) manager.logTag, "updateIntent");
        if (intent != null) {
            try {
                DensityUtils.debug((String) manager.logTag, "updateIntent start");
                // The intent is stored before the null check, so an intent given while
                // disconnected is still pushed once the connection posts its task.
                manager.intent = intent;
                if (((ConnectServiceAIDL) manager.service) != null) {
                    ((ConnectServiceAIDL) manager.service).updateIntent(intent);
                }
                DensityUtils.debug((String) manager.logTag, "updateIntent end");
            } catch (Exception e) {
                DensityUtils.error((String) manager.logTag, "", e);
            }
        }
    }

    /**
     * The extras carry the same package name and signature that registerCallback sends.
     */
    public static Intent createBindIntent() {
        Intent intent = new Intent("com.evmerel.account.aidlService");
        intent.setPackage("com.evmerel.account");
        intent.putExtra("signKey", SysAppAccountInfo.getInstance().getAccountSignature());
        intent.putExtra("PackageName", AppContext.getApplication().getPackageName());
        return intent;
    }

    public static synchronized AccountAidlManager getInstance() {
        if (instance == null) {
            synchronized (AccountAidlManager.class) {
                if (instance == null) {
                    AccountAidlManager aidlManager = new AccountAidlManager();
                    aidlManager.logTag = "AIDLManager";
                    DensityUtils.debug((String) aidlManager.logTag, "AIDLManager Constructor");
                    // This is a copy-on-write list, so dispatch loops iterate a snapshot and
                    // listeners added during a dispatch are not visited until the next one.
                    aidlManager.listeners = new CopyOnWriteArrayList();
                    aidlManager.serviceConnection = new ConnectionListener(aidlManager);
                    aidlManager.callback = new RemoteCallback(aidlManager);
                    instance = aidlManager;
                }
            }
        }
        return instance;
    }

    public final void bindService2(Intent intent) {
        DensityUtils.debug((String) this.logTag, "bindService start");
        this.intent = intent;
        // Flag 1 is Context.BIND_AUTO_CREATE. isBound records only whether the bind request was
        // accepted, not that the connection has arrived.
        this.isBound = AppContext.getApplication().bindService((Intent) this.intent, (ConnectionListener) this.serviceConnection, 1);
        DensityUtils.debug((String) this.logTag, "bindService end mIsBind : " + this.isBound);
    }

    public final void tryBindService() {
        DensityUtils.debug((String) this.logTag, "tryBindService for normal");
        // Both must hold because isBound drops to false on disconnect while the old proxy stays
        // set, so a dropped service gets rebound here.
        boolean z = this.isBound && ((ConnectServiceAIDL) this.service) != null;
        DensityUtils.debug((String) this.logTag, "isConnected : " + z);
        if (!z) {
            Intent intent = createBindIntent();
            this.intent = intent;
            bindService2(intent);
        }
    }
}
