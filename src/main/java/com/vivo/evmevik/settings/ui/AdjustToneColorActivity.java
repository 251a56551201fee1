/*
 * Shows a settings screen where the user picks a chat tone color from a list, starting from the
 * value saved in MMKV under "chat_tone_color". onCreate binds the views, sets up the toolbar and,
 * on ROM 15 or later, restyles the list as a rounded card and sets its margins. It then passes the
 * saved value to ToneColorAdapter, which fills the RecyclerView. A lifecycle observer restyles the
 * card on each resume. onStop cancels any speech still playing through SpeechHelper.shared, and a
 * UI mode change rebuilds the whole screen.
 */
package com.vivo.evmevik.settings.ui;

import app.compat2.DensityUtils;

import app.settings.tts.ToneColorAdapter;

import app.evmevik.EvmeVikHelper;

import app.util.CommonUtils;
import app.util.PackageUtils;
import app.util.UiUtils;

import findgoods.adapter.ItemClickListener;

import app.ui.AppContext;
import app.ui.BaseActivity;

import app.speech2.SpeechHelper;

import settingsui.ReportLambda;

import app.thread.MainThreadPoster;

import androidx.core.content.ContextCompat;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.b_2;
import settingsui.ListMarginTask;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.core.utils.MaterialBlur;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.responsive.VGridFrameLayout;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.settings.R;

import java.util.concurrent.atomic.AtomicInteger;

@Route(path = "/module_settings/adjust_tone_color_activity")
public final class AdjustToneColorActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    public ConstraintLayout rootLayout;
    public VToolbar titleBar;
    public VGridFrameLayout contentLayout;
    public VRecyclerView toneColorList;
    public VFastScrollView scrollView;
    public ToneColorAdapter toneColorAdapter;
    public int state;

    @Override
    public final String getLogTag() {
        return "AdjustToneColorActivity";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_tone_color);
        contentLayout = findViewById(R.id.contentLayout);
        toneColorList = findViewById(R.id.rcvToneColor);
        rootLayout = findViewById(R.id.rootView);
        scrollView = findViewById(R.id.scrollView);
        titleBar = findViewById(R.id.titleBar);

        // Each toolbar call is guarded because findViewById returns null when the layout has no
        // such id; this local stays the same object as titleBar for the rest of onCreate.
        VToolbar vToolbar = titleBar;
        if (vToolbar != null) {
            vToolbar.setTitle(AppContext.getApplication().getResources().getString(com.vivo.evmevik.common.R.string.cm_adjust_chat_tone_color));
        }
        if (vToolbar != null) {
            vToolbar.setNavigationIcon(3859);
        }
        if (vToolbar != null) {
            vToolbar.setNavigationOnClickListener(new ItemClickListener(8, this));
        }
        if (vToolbar != null) {
            vToolbar.setTitleDividerVisibility(true);
        }
        if (vToolbar != null) {
            vToolbar.setTitleDividerAlpha(0.0F);
        }
        EvmeVikHelper.setNightMode(0, titleBar);
        initImmersionBar();
        if (CommonUtils.isVivoRomAtLeast15()) {
            // The observer lives as long as the activity's lifecycle, so this check runs on every
            // resume, not just the first.
            getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public final void onResume() {
                    // Returns early when the list already has the theme's corner radius, so the
                    // background and clipping are set only when they differ.
                    if (UiUtils.isCornerRadiusMatching(toneColorList)) {
                        return;
                    }
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    AtomicInteger atomicInteger = PackageUtils.requestCounter;
                    // -1 is 0xFFFFFFFF, an opaque white fill behind the list.
                    gradientDrawable.setColor(-1);
                    gradientDrawable.setGradientRadius((float) AppContext.getApplication().getResources().getDimensionPixelSize(R.dimen.cm_card_corner_radius));
                    View view = toneColorList;
                    if (view != null) {
                        // Clipping to the outline keeps list rows inside the background drawable's
                        // shape instead of drawing past its corners.
                        view.setClipToOutline(true);
                    }
                    View view2 = toneColorList;
                    if (view2 != null) {
                        view2.setBackground(gradientDrawable);
                    }
                    UiUtils.applyThemeCornerRadius(toneColorList);
                }
            });
            View view = this.toneColorList;
            ViewGroup.LayoutParams layoutParams = view != null ? view.getLayoutParams() : null;
            // Only MarginLayoutParams carry margins; any other type leaves this null and every
            // margin step below is skipped.
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
            VGridFrameLayout vGridFrameLayout = this.contentLayout;
            // A missing content layout counts like a system-supported indent and gets grid indent, so the start
            // and end margins are not set.
            if (vGridFrameLayout == null || vGridFrameLayout.getGridContainer().isSystemIndentSupport()) {
                VGridFrameLayout vGridFrameLayout2 = this.contentLayout;
                if (vGridFrameLayout2 != null) {
                    vGridFrameLayout2.setGridIndent(true);
                }
            } else {
                VGridFrameLayout vGridFrameLayout3 = this.contentLayout;
                if (vGridFrameLayout3 != null) {
                    vGridFrameLayout3.setGridIndent(false);
                }
                if (marginLayoutParams != null) {
                    // Start and end margins both come from cm_card_margin_start, so the card is
                    // inset equally on each side.
                    marginLayoutParams.setMarginStart(AppContext.getApplication().getResources().getDimensionPixelSize(R.dimen.cm_card_margin_start));
                }
                if (marginLayoutParams != null) {
                    marginLayoutParams.setMarginEnd(AppContext.getApplication().getResources().getDimensionPixelSize(R.dimen.cm_card_margin_start));
                }
            }
            if (marginLayoutParams != null) {
                // Applied in both indent branches: 12 dp converted to pixels for the current
                // density, e.g. 36 px at density 3.0.
                marginLayoutParams.topMargin = DensityUtils.dpToPx(12);
            }
            View view2 = this.toneColorList;
            if (view2 != null) {
                // Margin changes on the params object take effect only after they are set back on
                // the view, which requests a new layout.
                view2.setLayoutParams(marginLayoutParams);
            }
            ConstraintLayout constraintLayout = this.rootLayout;
            if (constraintLayout != null) {
                constraintLayout.setBackgroundColor(ContextCompat.getColor(AppContext.getApplication(), R.color.torviria_theme_background_color_white_rom15_0));
            }
            if (!MaterialBlur.isSupported(this)) {
                // Without blur support, this task is posted to the decor view and runs on the main
                // thread after the current work, not inside onCreate.
                getWindow().getDecorView().post(new ListMarginTask(marginLayoutParams, 13, this));
            }
        }
        // MMKV returns the default when the key is missing, and the null check below still forces
        // the same default if null comes back.
        String toneColor = MMKV.defaultMMKV().decodeString("chat_tone_color", "F245_natural");
        if (toneColor == null) {
            toneColor = "F245_natural";
        }
        this.toneColorAdapter = new ToneColorAdapter(toneColor);
        RecyclerView recyclerView = toneColorList;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(toneColorAdapter);
        }
        if (recyclerView != null) {
            // Removing the item animator makes selection changes redraw rows at once, with no
            // change animation.
            recyclerView.setItemAnimator(null);
        }
        VToolbar vToolbar2 = this.titleBar;
        if (vToolbar2 != null) {
            // Raising the toolbar in its parent's z-order keeps it drawn above the list and scroll
            // view.
            vToolbar2.bringToFront();
        }
        if (vToolbar != null) {
            vToolbar.setVToolbarBlureAlpha(0.0F);
        }
        getWindow().getDecorView().post(new b_2(27, this));

        // The report is queued on the main thread instead of running inside onCreate.
        MainThreadPoster.post(ReportLambda.INSTANCE::invoke);
    }


    @Override
    public final void onUiModeChange() {
        // Recreating reloads the layout and every color, including the ROM 15 background and card
        // fill chosen in onCreate.
        recreate();
    }

    @Override
    public final void onStop() {
        super.onStop();
        EvmeVikHelper evmeVikHelper = SpeechHelper.factory;
        SpeechHelper shared = SpeechHelper.shared;
        // Cancels only when speech is playing, so stopping the page silences any preview still
        // speaking.
        if (shared.isSpeaking()) {
            shared.cancelSpeak();
        }
    }
}
