/*
 * Network callback shared by two kinds of owner. callbackType 0 treats the owner as a
 * ModelDownloadController, and any other value treats it as a LiveRecognizePresenter; a mismatched
 * owner fails with a ClassCastException. For the controller, it keeps the current network kind
 * ("mobile", "wifi" or "none") in pendingPath. On availability, loss or a changed kind, it clears
 * the controller's mainHandler queue and may post message 9003 after a delay. For the presenter,
 * both availability and loss clear its handler and post 9003 after 100 ms.
 */
package modeldownload;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.appcompat.widget.StringFormatter;

import app.compat.StringLogHelper;
import app.text.StringUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final int callbackType;
    /**
     * Held as Object and cast on every use, so its class must match callbackType.
     */
    public final Object owner;

    public NetworkChangeCallback(int callbackType, Object owner) {
        this.callbackType = callbackType;
        this.owner = owner;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        switch (this.callbackType) {
            case 0:
                Intrinsics.checkNotNullParameter(network, "network");
                Intrinsics.checkNotNullParameter(networkCapabilities, "networkCapabilities");
                super.onCapabilitiesChanged(network, networkCapabilities);
                // Without capability 16 the kind is "none". With it, transport 0 gives "mobile"
                // and any other transport gives "wifi".
                String netType = networkCapabilities.hasCapability(16) ?
                        networkCapabilities.hasTransport(0) ? "mobile" : "wifi" : "none";

                StringBuilder stringBuilderBuildTriple = StringLogHelper.buildTriple("onCapabilitiesChanged :", netType, " from:");
                stringBuilderBuildTriple.append(((ModelDownloadController) this.owner).source);
                stringBuilderBuildTriple.append(" mCanKeepWith:");
                StringLogHelper.logBoolMessageVerbose(stringBuilderBuildTriple, ((ModelDownloadController) this.owner).isStopping, "ModelDownloadController");
                // A change of kind restarts work only while isStopping is set. For example, with
                // isStopping true, pendingPath "wifi" and a new kind of "mobile", isStopping is
                // cleared, "mobile" is stored and 9003 is posted after 200 ms. An unchanged kind
                // does nothing.
                if (((ModelDownloadController) this.owner).isStopping) {
                    if (!Intrinsics.areEqual(netType, ((ModelDownloadController) this.owner).pendingPath)) {
                        ((ModelDownloadController) this.owner).isStopping = false;
                        ((ModelDownloadController) this.owner).pendingPath = netType;
                        ((ModelDownloadController) this.owner).mainHandler.removeMessages(9003);
                        ((ModelDownloadController) this.owner).mainHandler.removeCallbacksAndMessages(null);
                        ((ModelDownloadController) this.owner).mainHandler.sendEmptyMessageDelayed(9003, 200L);
                    }
                    break;
                } else {
                    ((ModelDownloadController) this.owner).pendingPath = netType;
                    break;
                }
            default:
                super.onCapabilitiesChanged(network, networkCapabilities);
                break;
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        switch (this.callbackType) {
            case 0:
                Intrinsics.checkNotNullParameter(network, "network");
                // Clears all pending handler work before anything else, so a burst of these events
                // leaves at most one delayed 9003 from this callback.
                StringUtils.appendAndLog(new StringBuilder("onAvailable() called with: network = ").append(network).append(" from:"),
                        ((ModelDownloadController) this.owner).source, "ModelDownloadController");
                ((ModelDownloadController) this.owner).mainHandler.removeMessages(9003);
                ((ModelDownloadController) this.owner).mainHandler.removeCallbacksAndMessages(null);
                super.onAvailable(network);
                // pendingPath is tested before it is overwritten below. An event that arrives
                // while pendingPath is null posts nothing; otherwise isStopping is cleared and
                // 9003 is posted after 1000 ms.
                if (((ModelDownloadController) this.owner).pendingPath != null) {
                    ModelDownloadController modelDownloadController = (ModelDownloadController) this.owner;
                    modelDownloadController.isStopping = false;
                    ((ModelDownloadController) this.owner).mainHandler.sendEmptyMessageDelayed(9003, 1000L);
                }
                ModelDownloadController modelDownloadController2 = (ModelDownloadController) this.owner;
                // current network type: "mobile", "wifi" or "none"
                ConnectivityManager connectivityManager = (ConnectivityManager) StringFormatter.getSystemService(CommonApplication.Companion,
                        ConnectivityManager.class);
                // Reads the active network from the system rather than using the network argument,
                // with the same labelling as onCapabilitiesChanged. A missing service, active
                // network or capabilities object leaves "none".
                String netType = "none";
                if (connectivityManager != null && connectivityManager.getActiveNetwork() != null) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    if (networkCapabilities != null && networkCapabilities.hasCapability(16)) {
                        netType = networkCapabilities.hasTransport(0) ? "mobile" : "wifi";
                    }
                }
                modelDownloadController2.pendingPath = netType;
                break;
            default:
                super.onAvailable(network);
                // Presenter path: clears its handler and posts 9003 after 100 ms, a shorter delay
                // than the 1000 ms the controller path uses.
                VisionLog.debug("LiveRecognizePresenter", "onAvailable");
                LiveRecognizePresenter liveRecognizePresenter = (LiveRecognizePresenter) this.owner;
                liveRecognizePresenter.mainHandler.removeMessages(9003);
                liveRecognizePresenter.mainHandler.removeCallbacksAndMessages(null);
                liveRecognizePresenter.mainHandler.sendEmptyMessageDelayed(9003, 100L);
                break;
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        switch (this.callbackType) {
            case 0:
                Intrinsics.checkNotNullParameter(network, "network");
                StringUtils.appendAndLog(new StringBuilder("onLost() called with: network = ").append(network).append(" from:"),
                        ((ModelDownloadController) this.owner).source, "ModelDownloadController");
                ((ModelDownloadController) this.owner).mainHandler.removeMessages(9003);
                ((ModelDownloadController) this.owner).mainHandler.removeCallbacksAndMessages(null);
                super.onLost(network);
                // As in onAvailable, a non-null pendingPath clears isStopping and posts 9003 after
                // 1000 ms. The kind is then set to "none", so the next onAvailable finds it
                // non-null and posts again.
                if (((ModelDownloadController) this.owner).pendingPath != null) {
                    ModelDownloadController modelDownloadController = (ModelDownloadController) this.owner;
                    modelDownloadController.isStopping = false;
                    ((ModelDownloadController) this.owner).mainHandler.sendEmptyMessageDelayed(9003, 1000L);
                }
                ((ModelDownloadController) this.owner).pendingPath = "none";
                break;
            default:
                super.onLost(network);
                // Same presenter handling as in onAvailable, logged as onLost.
                VisionLog.debug("LiveRecognizePresenter", "onLost");
                LiveRecognizePresenter liveRecognizePresenter = (LiveRecognizePresenter) this.owner;
                liveRecognizePresenter.mainHandler.removeMessages(9003);
                liveRecognizePresenter.mainHandler.removeCallbacksAndMessages(null);
                liveRecognizePresenter.mainHandler.sendEmptyMessageDelayed(9003, 100L);
                break;
        }
    }
}
