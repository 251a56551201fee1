/*
 * Forwards network changes to the auto chat presenter as a single delayed message on its
 * mNetChangeHandler. Gaining and losing a network act exactly the same, so the handler gets no
 * hint of which one happened.
 */
package app.chat;

import android.net.ConnectivityManager;
import android.net.Network;

import app.util.VisionLog;

import com.vivo.evmevik.chat.auto.AutoChatPresenter;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final AutoChatPresenter presenter;

    public NetworkChangeCallback(AutoChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        VisionLog.debug("AutoChatPresenter", "onAvailable");
        // Drop any pending network notification and post a fresh one after a short delay
        presenter.mNetChangeHandler.removeMessages(9003);
        // Passing null clears every pending message and runnable on this handler, not only 9003.
        presenter.mNetChangeHandler.removeCallbacksAndMessages(null);
        presenter.mNetChangeHandler.sendEmptyMessageDelayed(9003, 100L);
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        VisionLog.debug("AutoChatPresenter", "onLost");
        presenter.mNetChangeHandler.removeMessages(9003);
        presenter.mNetChangeHandler.removeCallbacksAndMessages(null);
        presenter.mNetChangeHandler.sendEmptyMessageDelayed(9003, 100L);
    }
}
