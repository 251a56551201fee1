package quality;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.widget.l1_2;

import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.core.HandlerManager;
import com.vivo.vcodeimpl.status.AieStatusManager;
import com.vivo.evmevik.chat.auto.AutoChatPresenter;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;

import app.lorvorix.PresenterTask;
import app.util.VisionLog;

import java.util.ArrayList;

/**
 * Handler callback shared by several owners; {@code type} selects how {@code target} is handled.
 */
public final class MessageHandler implements Handler.Callback {
    /**
     * Chooses the branch in handleMessage, and with it the runtime type of target: 0
     * QualityManager, 3 AutoChatPresenter, 4 LiveRecognizePresenter, anything else
     * AieStatusManager. A mismatched pair fails with ClassCastException on the first message.
     * (The minified build had also merged Glide's GifFrameLoader callback, 1, and Material's
     * SnackbarManager timeout, 2, into it; those are the libraries' own and are not handled.)
     */
    public final int type;
    public final Object target;

    public MessageHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (this.type) {
            case 0: {
                QualityManager qualityManager = (QualityManager) this.target;
                try {
                    switch (message.what) {
                        case 101: {
                            String moduleId = (String) message.obj;
                            qualityManager.saveAll(moduleId);
                            ArrayList arrayList = qualityManager.pendingModules;
                            // pendingModules is guarded by its own monitor, separate from
                            // qualityManager.lock, so removal happens only after saveAll has
                            // returned for that module.
                            synchronized (arrayList) {
                                qualityManager.pendingModules.remove(moduleId);
                            }
                            break;
                        }
                        case 102: {
                            String date = (String) message.obj;
                            synchronized (qualityManager.lock) {
                                // A null date is passed on as "unknown", so reportQuality never
                                // receives null from this path.
                                qualityManager.reportQuality(date == null ? "unknown" : date);
                            }
                            break;
                        }
                        default:
                            LogUtil.e(QualityManager.TAG, "forever reach");
                            break;
                    }
                } catch (Throwable e) {
                    LogUtil.e(QualityManager.TAG, "report error ", e);
                }
                return true;
            }
            case 1:
            case 2:
                return false;
            case 3:
                if (message.what == 9003) {
                    ConnectivityManager manager = (ConnectivityManager) l1_2.k(CommonApplication.Companion,
                            ConnectivityManager.class);
                    boolean connected;
                    if (manager != null) {
                        Network activeNetwork = manager.getActiveNetwork();
                        if (activeNetwork != null) {
                            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(activeNetwork);
                            // Only an active network with Wi-Fi or cellular transport counts as
                            // connected. Any other transport, or no capabilities, is treated as
                            // offline.
                            connected = networkCapabilities != null
                                    && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || networkCapabilities != null
                                    && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                        } else {
                            connected = false;
                        }
                    } else {
                        connected = false;
                    }
                    l1_2.x("NET_CHANGE_WHAT: ", connected, "AutoChatPresenter");
                    AutoChatPresenter presenter = (AutoChatPresenter) this.target;
                    // The flag is stored even when the presenter is in the background, so it stays
                    // current for later use.
                    presenter.mNetConnect = connected;
                    if (presenter.mIsBackGround) {
                        VisionLog.info("AutoChatPresenter", "handleMessage but is in background");
                    } else if (connected) {
                        // The first connected notification is only recorded; later reconnects
                        // reset the presenter.
                        if (presenter.mFirstNetWorkChange) {
                            VisionLog.info("AutoChatPresenter", "first net work change");
                            presenter.mFirstNetWorkChange = false;
                        } else {
                            presenter.resetByException();
                        }
                    } else {
                        presenter.gotoException();
                    }
                }
                return true;
            case 4:
                if (message.what == 9003) {
                    LiveRecognizePresenter presenter = (LiveRecognizePresenter) this.target;
                    if (presenter.isBackground) {
                        VisionLog.info("LiveRecognizePresenter", "handleMessage but is in background");
                    } else {
                        // The network change is handled by the presenter's task 0: the first one is
                        // only recorded, later ones resume when the camera view is ready.
                        new PresenterTask(presenter, 0).runTask();
                    }
                }
                return true;
            default:
                if (message != null && message.what == 1) {
                    AieStatusManager binder = (AieStatusManager) this.target;
                    String tag = AieStatusManager.TAG;
                    // Bind attempts and retry bookkeeping run under AieStatusManager.LOCK, so concurrent
                    // attempts cannot interleave.
                    LogUtil.d(tag, "try to bind aie. mRetryCount:" + binder.retryCount.get());
                    synchronized (AieStatusManager.LOCK) {
                        if (binder.tryBind()) {
                            binder.retryCount.set(0);
                            LogUtil.d(tag, "bind aie success!");
                            // After a successful bind, any queued retry message is dropped and the
                            // counter starts from zero again.
                            HandlerManager.getInstance().removeMessages("statusThread", 1);
                        } else {
                            LogUtil.d(tag, "bind aie fail!");
                            // Retries back off linearly. Counts 0 to 3 become 1 to 4, giving 3 s,
                            // 6 s, 9 s and 12 s. Once the count is past 3, retries repeat every 30
                            // minutes without incrementing.
                            if (binder.retryCount.get() <= 3L) {
                                long delay = binder.retryCount.incrementAndGet() * 3000;
                                HandlerManager.getInstance().sendMessageDelayed("statusThread", 1, delay);
                            } else {
                                HandlerManager.getInstance().sendMessageDelayed("statusThread", 1, 1800000L);
                            }
                        }
                    }
                }
                return true;
        }
    }
}
