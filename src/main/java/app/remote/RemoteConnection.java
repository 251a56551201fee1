/*
 * Connects a bound remote service into a RemoteInfo and wakes the thread waiting for that bind.
 * Both callbacks run under RemoteInfo.lock, so they never interleave with callService or
 * unbindService reading or replacing the stored service and connection. onServiceConnected
 * displaces any earlier connection, stores the service, links the death recipient and counts down
 * the latch. onServiceDisconnected clears the stored state only while this connection still owns
 * it.
 */
package app.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.torviria.core.utils.MiscUtils;

import java.util.concurrent.CountDownLatch;

public final class RemoteConnection implements ServiceConnection {
    public final RemoteInfo remoteInfo;
    public final Context context;
    public final CountDownLatch connectLatch;

    public RemoteConnection(RemoteInfo remoteInfo, Context context, CountDownLatch connectLatch) {
        this.remoteInfo = remoteInfo;
        this.context = context;
        this.connectLatch = connectLatch;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (this.remoteInfo.lock) {
            MiscUtils.i("RemoteInfo", "onServiceConnected: " + name + ", remoteId=" + this.remoteInfo.remoteId);
            ServiceConnection current = this.remoteInfo.connection;
            // An older, different connection is unlinked and unbound first so that only one
            // binding stays registered; errors are ignored because the old binder may already be
            // gone.
            if (current != this && current != null) {
                try {
                    ((GptLinkServiceProxy)this.remoteInfo.service).binder.unlinkToDeath(this.remoteInfo.deathLink, 0);
                } catch (Exception e) {

                }
                try {
                    this.context.unbindService(this.remoteInfo.connection);
                } catch (Exception e) {

                }
            }
            this.remoteInfo.connection = this;
            GptLinkService linkedService;
            if (service == null) {
                linkedService = null;
            } else {
                // queryLocalInterface returns an object only when the service lives in this
                // process; otherwise calls go through a new proxy over the raw binder.
                IInterface localInterface = service.queryLocalInterface("com.vivo.ai.gptlinksdk.IGptLinkService");
                if (localInterface instanceof GptLinkService) {
                    // Same process: use the local implementation directly
                    linkedService = (GptLinkService) localInterface;
                } else {
                    GptLinkServiceProxy proxy = new GptLinkServiceProxy();
                    proxy.binder = service;
                    linkedService = proxy;
                }
            }
            this.remoteInfo.service = linkedService;
            try {
                ((GptLinkServiceProxy)this.remoteInfo.service).binder.linkToDeath(this.remoteInfo.deathLink, 0);
            } catch (Exception e) {
                MiscUtils.e("RemoteInfo", "failed linkToDeath: mRemoteId=" + this.remoteInfo.remoteId, e);
            }
        }
        // Counted down outside the lock, and even when linking failed, so callService stops
        // waiting as soon as the connection arrives.
        this.connectLatch.countDown();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        synchronized (this.remoteInfo.lock) {
            // A late disconnect from a replaced connection must not wipe out the newer
            // connection's service.
            if (this.remoteInfo.connection == this) {
                if (this.remoteInfo.service != null) {
                    try {
                        ((GptLinkServiceProxy)this.remoteInfo.service).binder.unlinkToDeath(this.remoteInfo.deathLink, 0);
                    } catch (Exception e) {

                    }
                }
                this.remoteInfo.service = null;
                this.remoteInfo.connection = null;
            }
        }
    }
}
