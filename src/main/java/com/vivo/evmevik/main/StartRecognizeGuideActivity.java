/*
 * A guide screen that shows a full-window layout with an open-camera button. It passes the
 * button's click and the back press to handler objects.
 */
package com.vivo.evmevik.main;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.CloseOnBackHandler;

import com.torviria.widget.button.VButton;

import java.util.LinkedHashMap;

import r3.ClickHandler;

import app.ui.BaseActivity;

public final class StartRecognizeGuideActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Caches views by id. A view that is not found is not stored, so it is looked up again the
     * next time.
     */
    public final LinkedHashMap viewCache = new LinkedHashMap();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        if (window != null) {
            // FEATURE_NO_TITLE must be requested before setContentView or the framework throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Lets the window extend beyond the screen bounds, so the layout can draw under the
            // system bars.
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_recognize_guide);

        View findViewById = (View) viewCache.get(R.id.btnOpenCamera);
        if (findViewById == null) {
            View findViewById2 = findViewById(R.id.btnOpenCamera);
            if (findViewById2 != null) {
                viewCache.put(R.id.btnOpenCamera, findViewById2);
            }
            findViewById = findViewById2;
        }
        VButton vButton = (VButton) findViewById;
        // If the layout has no such button, vButton is null and no click handler is set.
        if (vButton != null) {
            vButton.setOnClickListener(new ClickHandler(3, this));
        }

        getOnBackPressedDispatcher().addCallback(this, new CloseOnBackHandler(this, 5));
    }
}
