/*
 * Displays an image passed by content Uri in the intent and runs recognition on it, putting the
 * result in resultText. The image is first read for its bounds only, then decoded downsampled to
 * roughly screen size and shown with an optional accessibility description. A copy of the decoded
 * bitmap goes to a coroutine on the IO dispatcher, so the displayed bitmap can be recycled in
 * onDestroy separately. The TTS speaker is reset in onCreate and onStart and released in onStop
 * and onDestroy. Any exception thrown in onCreate, checked or not, is rethrown unchanged.
 */
package com.vivo.evmevik.settings.ui;

import app.compat.StringLogHelper;

import settingsui.ServiceStartCoroutine;
import settingsui.ImageRecognitionLambda;

import app.util.AccessibilityUtils;
import app.util.BitmapUtils;
import app.util.ScreenUtils;
import app.util.VisionLog;

import app.guide.AccessibilityActionDelegate;

import findgoods.adapter.ItemClickListener;

import app.tts.TtsSpeaker;

import app.ui.AppContext;
import app.ui.BaseActivity;

import coroutine.CoroutineHelper;

import app.coroutine.CoroutineLauncher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.l1_2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.settings.R;

import java.io.InputStream;
import kotlinx.coroutines.Dispatchers;

@Route(path = "/module_settings/import_image_activity")
public final class ImportImageActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    public final String pageTag = "ImportImageActivity";
    public VToolbar titleBar;
    public ImageView imageView;
    public TextView resultText;

    /**
     * The decoded image on display; it stays null when no Uri is passed or decoding fails, and is
     * recycled in onDestroy.
     */
    public Bitmap bitmap;

    @Override
    public final String getLogTag() {
        return this.pageTag;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.settings_activity_import_image);
            this.imageView = findViewById(R.id.image);
            this.resultText = findViewById(R.id.tv_result);
            this.titleBar = findViewById(R.id.titleBar);
            String loadStringResource = StringLogHelper.loadStringResource(CommonApplication.Companion, com.vivo.evmevik.common.R.string.cm_setting_img_des, "getString(...)");
            VToolbar vToolbar = this.titleBar;
            if (vToolbar != null) {
                vToolbar.setTitle(loadStringResource);
            }
            if (vToolbar != null) {
                vToolbar.setNavigationIcon(3859);
            }
            if (vToolbar != null) {
                vToolbar.setNavigationOnClickListener(new ItemClickListener(9, this));
            }
            // Action id 16 is the platform's click action id; here it carries the exit-page label,
            // so accessibility services announce the back button as leaving the page.
            AccessibilityNodeInfo.AccessibilityAction accessibilityAction = new AccessibilityNodeInfo.AccessibilityAction(16, l1_2.l(com.vivo.evmevik.common.R.string.cm_to_exit_current_page, "getString(...)"));
            if (vToolbar != null) {
                vToolbar.setNavigationAccessibilityDelegate(new AccessibilityActionDelegate(accessibilityAction, 1));
            }
            if (vToolbar != null) {
                vToolbar.setContentDescription(loadStringResource);
            }
            if (vToolbar != null) {
                vToolbar.setAccessibilityTraversalBefore(3859);
            }
            // Without a Uri nothing is decoded, and the page shows only its toolbar and empty
            // views.
            Uri uri = (Uri) getIntent().getParcelableExtra("uri_image");
            String stringExtra = getIntent().getStringExtra("uri_image_des");
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (uri != null) {
                TtsSpeaker.INSTANCE.getClass();
                TtsSpeaker.reset();
                options.inJustDecodeBounds = true;
                // Read the image bounds first, then decode it downsampled to the screen size
                InputStream boundsStream = AppContext.getApplication().getContentResolver().openInputStream(uri);
                BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                boundsOptions.inJustDecodeBounds = true;
                // ARGB_8888 is stored in config and reused for the real decode below.
                Bitmap.Config config = boundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
                // The first stream is spent by the bounds pass, so the full decode opens a second
                // stream on the same Uri.
                boundsStream.close();
                int outWidth = boundsOptions.outWidth;
                int outHeight = boundsOptions.outHeight;
                Bitmap decoded;
                // BitmapFactory reports -1 for width and height when it cannot read the bounds;
                // decoded is then null and nothing is shown.
                if (outWidth != -1 && outHeight != -1) {
                    // The longer side is divided by the matching screen side and truncated, never
                    // below 1. A 4000x3000 image on a 1080 px wide screen gives 4000/1080 = 3.7,
                    // so 3. A square image uses the height branch.
                    int sampleSize = (int) (outWidth > outHeight ? Math.max(1.0, (int) ((float) outWidth / ScreenUtils.getScreenWidth()))
                            : Math.max(1.0, (int) ((float) outHeight / ScreenUtils.getScreenHeight())));
                    VisionLog.debug("BitmapHandleUtils", "scale percent:" + sampleSize);
                    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                    decodeOptions.inSampleSize = sampleSize;
                    decodeOptions.inPreferredConfig = config;
                    InputStream decodeStream = AppContext.getApplication().getContentResolver().openInputStream(uri);
                    decoded = BitmapFactory.decodeStream(decodeStream, null, decodeOptions);
                    decodeStream.close();
                } else {
                    decoded = null;
                }
                this.bitmap = decoded;
                if (decoded != null) {
                    // A recycled bitmap cannot be drawn, so it is logged and neither shown nor
                    // sent to recognition.
                    if (!decoded.isRecycled()) {
                        ImageView imageView = this.imageView;
                        if (imageView != null) {
                            imageView.setImageBitmap(this.bitmap);
                        }
                        if (stringExtra != null) {
                            AccessibilityUtils.setAccessibilityDescription(this.imageView, stringExtra, "javaClass");
                        }
                        // Recognition runs off the main thread on a copy of the decoded bitmap, and
                        // results go to resultText.
                        AccessibilityUtils.setAccessibilityNoneDelegate(this.resultText);
                        // The copy is immutable and separate from this.bitmap, so recycling the
                        // displayed bitmap in onDestroy does not affect recognition still running.
                        Bitmap recognitionBitmap = decoded.copy(decoded.getConfig(), false);
                        CoroutineLauncher.launch(CoroutineHelper.getScope(), Dispatchers.getIO(), new ImageRecognitionLambda(recognitionBitmap, this, null), 2);
                    } else {
                        VisionLog.error("Bitmap", "The bitmap has been recycled!!!");
                    }
                }
            }
        } catch (Throwable throwable) {
            // Lets checked exceptions, such as the IOException openInputStream declares, leave
            // onCreate without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CoroutineLauncher.launch(CoroutineHelper.getScope(), Dispatchers.getIO(), new ServiceStartCoroutine(2, null), 2);
        // Frees the displayed bitmap's memory once the activity is gone; the recognition copy is
        // not touched.
        BitmapUtils.recycleBitmap(this.bitmap);
        TtsSpeaker.INSTANCE.release();
    }

    @Override
    public final void onStart() {
        super.onStart();
        TtsSpeaker.INSTANCE.getClass();
        // Pairs with release in onStop, so coming back to the page starts with a freshly reset
        // speaker.
        TtsSpeaker.reset();
    }

    @Override
    public final void onStop() {
        super.onStop();
        TtsSpeaker.INSTANCE.release();
    }

    // Rethrows any exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
