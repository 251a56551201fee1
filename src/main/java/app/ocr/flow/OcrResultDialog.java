/*
 * Holds the state of the OCR result popup for a TextRecognizeModel host: the recognised text in
 * detectResult, the anchor view whose context builds the popup, and the popup's Dialog, cancel
 * button and text view. onBitmap runs recognition on a bitmap and tells the host whether any text
 * came back. RecognizeClickListener builds the popup, fills cancelButton, dialog and textView, and
 * then calls styleCancelIcon and updateTextColor. Both of those methods do nothing while their
 * view is still null.
 */
package app.ocr.flow;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.AppContext;
import color.ColorHolder;
import color.ColorResolver;
import font.FontSymbolHelper;
import font.ImageRequest;
import ui.token.IconType;
import app.scan.BaseScanProcessor;
import app.util.VisionLog;
import app.evmevik.EvmeVikHelper;
import app.express2.OcrHelper;

import com.torviria.widget.button.VButton;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.bean.DetectResultObservable;
import com.vivo.evmevik.common.widget.SelectTextview;
import com.vivo.evmevik.recognize.R;

public final class OcrResultDialog extends BaseScanProcessor {
    public VButton cancelButton;
    public Dialog dialog;
    public TextRecognizeModel host;
    /**
     * RecognizeClickListener also logs under this tag when a popup is cancelled for
     * whitespace-only text.
     */
    public final String tag = "TextRecognizeProcess";
    /**
     * The popup is inflated from this view's context, so while it is null a click shows no popup.
     */
    public View anchorView = null;
    public SelectTextview textView = null;
    // The model's recognize button, handed over once the model's views stand.
    public View recogButton;
    /**
     * Created once and final, so readers need to null-check only this dialog object. It keeps the
     * last non-null recognition text.
     */
    public final DetectResultObservable detectResult = new DetectResultObservable();

    @Override
    public final void release() {
        VisionLog.info(this.tag, "release frame.. ");
    }

    /**
     * Recognises the text of an image the model captured, keeps it in detectResult and has the
     * model show the text icon and speak the result (or the "no text" hint).
     */
    public final void onBitmap(Bitmap bitmap) {
        String text = OcrHelper.INSTANCE.recognize(bitmap);
        // A null result keeps the earlier text in place, but an empty string still overwrites it.
        if (text != null) {
            detectResult.setOcrResult(text);
        }
        if (host != null) {
            // Passes true only for non-empty text, so null and "" both count as no result.
            host.setHasOcrResult(!TextUtils.isEmpty(text));
            host.refreshOcrResult();
        }
    }

    /**
     * Makes the cancel button's icon visible and applies a font-symbol request to it. The request
     * sets the emphasised toolbar icon type, the dialog icon colour, style 4, 500 ms duration,
     * tinting on and recognize_ocr_cancel as the drawable. Does nothing until the cancel button
     * has been assigned.
     */
    public final void styleCancelIcon() {
        VButton vButton = this.cancelButton;
        if (vButton != null) {
            vButton.getButtonIconView().setVisibility(View.VISIBLE);
            FontSymbolHelper fontSymbolHelper = FontSymbolHelper.getInstance();
            ImageView buttonIconView = vButton.getButtonIconView();
            ImageRequest config = new ImageRequest();
            config.iconType = IconType.VTOOLBAR_EMPHASIZE_ICON;
            config.symbolCode = 1060978;
            config.setColor(vButton.getResources().getColor(R.color.ocr_icon_bg_color));
            config.style = 4;
            config.durationMs = 500;
            config.tintEnabled = true;
            config.drawableRes = R.drawable.recognize_ocr_cancel;
            fontSymbolHelper.applyToView(buttonIconView, config);
        }
    }

    /**
     * Chooses the dark or light selected-text colour by night mode and resolves it against the
     * application. Skipped while textView is null, which holds until the popup first opens.
     */
    public final void updateTextColor() {
        if (EvmeVikHelper.isNightMode()) {
            TextView textView = this.textView;
            if (textView != null) {
                int cm_recognize_dialog_selected_text_dark = com.vivo.evmevik.common.R.color.cm_recognize_dialog_selected_text_dark;
                CommonApplication.Companion.getClass();
                Application application = AppContext.getApplication();
                Object colorHolder = ColorHolder.instance;
                textView.setTextColor(ColorResolver.getColor(application, cm_recognize_dialog_selected_text_dark));
            }
            return;
        }
        TextView textView2 = this.textView;
        if (textView2 != null) {
            int cm_recognize_dialog_selected_text_light = com.vivo.evmevik.common.R.color.cm_recognize_dialog_selected_text_light;
            CommonApplication.Companion.getClass();
            Application application2 = AppContext.getApplication();
            Object colorHolder2 = ColorHolder.instance;
            textView2.setTextColor(ColorResolver.getColor(application2, cm_recognize_dialog_selected_text_light));
        }
    }
}
