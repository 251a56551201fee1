package com.vivo.ic.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import java.io.File;

import webbridge.CommonChromeClient;

/**
 * Stand-in for the maker's webview SDK (its own SDK is not to be had): the chrome client of an
 * app's web page. A page's file input also offers the camera when the camera may be used; the photo
 * goes to the file that generateFileUri names.
 */
public class HtmlWebChromeClient extends CommonChromeClient {
    public Uri captureUri;

    public HtmlWebChromeClient(Context context) {
        super(context);
    }

    /** True while the camera may not be used yet (the app asks for it here). */
    public boolean checkCameraPermission() {
        return false;
    }

    public Uri generateFileUri(File file) {
        return Uri.fromFile(file);
    }

    @Override
    public Intent createChooserIntent(WebChromeClient.FileChooserParams params) {
        Intent chooser = Intent.createChooser(params.createIntent(), null);
        if (params.isCaptureEnabled() && !checkCameraPermission()) {
            File photo = new File(mContext.getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
            captureUri = generateFileUri(photo);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        return chooser;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null && captureUri != null
                && resultCode == Activity.RESULT_OK && (data == null || data.getData() == null)) {
            filePathCallback.onReceiveValue(new Uri[]{captureUri});
            filePathCallback = null;
            captureUri = null;
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Shows the page over the status bar (full) or gives the bar back. */
    public static void fullScreen(Activity activity, boolean full, String callBack) {
        if (activity == null) {
            return;
        }
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
