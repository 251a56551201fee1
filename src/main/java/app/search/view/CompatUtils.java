/*
 * Holds one-line static wrappers around platform and library calls: notification action and bubble
 * settings, window bar contrast, force dark for web and Lottie views, typed foreground starts for
 * the two download services, and TLS session tickets.
 */
package app.search.view;

import android.app.Notification;
import android.net.ssl.SSLSockets;
import android.view.Window;
import android.webkit.WebSettings;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.evmevik.processcore.download.ModelDownloadService;
import com.vivo.evmevik.processcore.download.inscreen.InScreenModelDownloadService;

import javax.net.ssl.SSLSocket;

public abstract class CompatUtils {

    public static void setActionContextual(Notification.Action.Builder builder, boolean contextual) {
        builder.setContextual(contextual);
    }

    public static void clearBubbleMetadata(Notification.Builder builder) {
        // Passing null drops any bubble metadata, so the notification is not shown as a bubble.
        builder.setBubbleMetadata(null);
    }

    public static void setSystemContextualActionsAllowed(Notification.Builder builder, boolean allowed) {
        builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static void disableNavBarContrast(Window window) {
        // With enforcement off, the system adds no contrast scrim behind a transparent navigation
        // bar; disableStatusBarContrast does the same for the status bar.
        window.setNavigationBarContrastEnforced(false);
    }

    // 2: force dark on
    public static void enableForceDark(WebSettings webSettings) {
        webSettings.setForceDark(2);
    }

    public static void disableLottieForceDark(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setForceDarkAllowed(false);
    }

    // 1: data sync foreground service type
    public static void startForegroundCompat(ModelDownloadService modelDownloadService, int id, Notification notification) {
        modelDownloadService.startForeground(id, notification, 1);
    }

    public static void startInScreenForeground(InScreenModelDownloadService inScreenModelDownloadService, Notification notification) {
        // Always uses notification id 10007, unlike startForegroundCompat, which takes the
        // caller's id.
        inScreenModelDownloadService.startForeground(10007, notification, 1);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }
}
