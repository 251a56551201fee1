/*
 * Base Android Service that keeps a list of connected client interfaces and watches each client's
 * binder for death. clientAttach adds a client and links a death recipient, while clientDetach or
 * the recipient's binderDied removes both the list entry and the recipient. onDestroy unlinks the
 * remaining recipients and empties both collections, and the recipient map doubles as the lock for
 * the client list.
 */
package com.vivo.aisdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import com.torviria.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AbsService<B extends IInterface> extends Service {
    private final Map<B, IBinder.DeathRecipient> mDeathRecipients = new HashMap();
    /**
     * Public but guarded by the mDeathRecipients lock; it may hold the same client more than once,
     * and each detach or death removes one entry.
     */
    public final List<B> mClients = new ArrayList();

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so clients cannot bind until a subclass overrides this.
        return null;
    }

    public boolean isPermissionAllow() {
        // Allows everything unless a subclass overrides it.
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void clientAttach(final B client) {
        if (client != null) {
            synchronized (this.mDeathRecipients) {
                // Listed before the recipient is linked, so the client is present even if
                // linkToDeath then throws.
                this.mClients.add(client);
            }
            try {
                IBinder.DeathRecipient recipient = new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        LogUtils.i("AbsService", "client died");
                        IBinder.DeathRecipient deathRecipient;
                        // Runs on a binder thread when the client's process dies, so it takes the
                        // same lock as attach and detach.
                        synchronized (AbsService.this.mDeathRecipients) {
                            AbsService.this.mClients.remove(client);
                            deathRecipient = (IBinder.DeathRecipient) AbsService.this.mDeathRecipients.remove(client);
                        }
                        if (deathRecipient != null) {
                            client.asBinder().unlinkToDeath(deathRecipient, 0);
                        }
                    }
                };
                client.asBinder().linkToDeath(recipient, 0);
                synchronized (this.mDeathRecipients) {
                    this.mDeathRecipients.put(client, recipient);
                }
            } catch (Exception e) {
                LogUtils.e("AbsService", "client onAttach error: " + e);
            }
        }
    }

    public void clientDetach(B client) {
        synchronized (this.mDeathRecipients) {
            this.mClients.remove(client);
        }
        if (client != null) {
            IBinder.DeathRecipient deathRecipient;
            synchronized (this.mDeathRecipients) {
                // Removed under the lock but unlinked outside it, so a concurrent binderDied finds
                // no recipient and does not unlink a second time.
                deathRecipient = this.mDeathRecipients.remove(client);
            }
            if (deathRecipient != null) {
                client.asBinder().unlinkToDeath(deathRecipient, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        synchronized (this.mDeathRecipients) {
            Iterator<Map.Entry<B, IBinder.DeathRecipient>> it = this.mDeathRecipients.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = it.next();
                IInterface client = (IInterface) entry.getKey();
                IBinder.DeathRecipient deathRecipient = (IBinder.DeathRecipient) entry.getValue();
                if (!(client == null || deathRecipient == null)) {
                    try {
                        // Dead binders are skipped since their links are already gone, and each
                        // entry is still removed.
                        if (client.asBinder().isBinderAlive()) {
                            client.asBinder().unlinkToDeath(deathRecipient, 0);
                        }
                    } catch (Exception e) {
                        LogUtils.e("AbsService", "on destroy error: " + e);
                    }
                }
                it.remove();
            }
            this.mClients.clear();
        }
        super.onDestroy();
    }
}
