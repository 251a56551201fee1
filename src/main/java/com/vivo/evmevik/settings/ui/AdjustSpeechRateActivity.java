/*
 * Settings screen for choosing the chat speech rate. onCreate binds the layout's views and titles
 * and wires the toolbar. On ROM 15 or later it adds card styling: a resume observer that restyles
 * the list background, a grid indent with list margins, a page background colour and, without blur
 * support, a posted margin task. It then reads the stored chat_speak_speed, with a default that
 * depends on the old-version flag, and hands the number to a SpeechRateAdapter shown in a vertical
 * list. A posted b_2 task runs after onCreate, and any UI mode change recreates the activity.
 */
package com.vivo.evmevik.settings.ui;

import app.compat2.DensityUtils;

import app.settings.tts.SpeechRateAdapter;

import app.util.CommonUtils;
import app.util.UiUtils;

import app.evmevik.EvmeVikHelper;

import findgoods.adapter.ItemClickListener;

import app.ui.AppContext;
import app.ui.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import android.app.Application;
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
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.settings.R;

@Route(path = "/module_settings/adjust_speech_rate_activity")
public final class AdjustSpeechRateActivity extends BaseActivity {
  public ConstraintLayout rootView;
  public SpeechRateAdapter speechRateAdapter;
  public VGridFrameLayout gridLayout;
  public VRecyclerView recyclerView;
  public VFastScrollView scrollView;
  public VToolbar toolbar;
  public int speechRate;
  // The toolbar's measured height, the content's top padding (b_2 kind 26 sets it).
  public int state;
  public static final int DEFAULT_SPEED_INDEX = 0;

  @Override
  public final String getLogTag() {
    return "AdjustSpeechRateActivity";
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    applyStatusBarStyle();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.settings_activity_adjust_speech_rate);
    gridLayout = findViewById(R.id.contentLayout);
    recyclerView = findViewById(R.id.rcvSpeechRate);
    rootView = findViewById(R.id.rootView);
    scrollView = findViewById(R.id.scrollView);
    toolbar = findViewById(R.id.titleBar);
    if (this.toolbar != null) {
      final int cm_adjust_chat_speech_rate =
          com.vivo.evmevik.common.R.string.cm_adjust_chat_speech_rate;
      CommonApplication.Companion.getClass();
      String title = AppContext.getApplication().getResources().getString(cm_adjust_chat_speech_rate);
      Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
      this.toolbar.setTitle(title);
    }
    VToolbar toolbar = this.toolbar;
    if (toolbar != null) {
      toolbar.setNavigationIcon(3859);
    }
    toolbar = this.toolbar;
    if (toolbar != null) {
      toolbar.setNavigationOnClickListener(new ItemClickListener(7, this));
    }
    toolbar = this.toolbar;
    if (toolbar != null) {
      toolbar.setTitleDividerVisibility(true);
    }
    toolbar = this.toolbar;
    if (toolbar != null) {
      toolbar.setTitleDividerAlpha(0.0F);
    }
    EvmeVikHelper.setNightMode(0, this.toolbar);
    initImmersionBar();
    if (CommonUtils.isVivoRomAtLeast15()) {
      getLifecycle()
          .addObserver(
              new LifecycleObserver() {
                // Runs on every resume and returns early when UiUtils.isCornerRadiusMatching
                // reports true for the list. Otherwise the list gets an opaque white (-1)
                // GradientDrawable whose gradient radius is the card corner radius dimension, and
                // clips its content to its outline. The theme corner radius is applied last.
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public final void onResume() {
                  final AdjustSpeechRateActivity activity = AdjustSpeechRateActivity.this;
                  final VRecyclerView recyclerView = activity.recyclerView;
                  if (UiUtils.isCornerRadiusMatching(recyclerView)) return;
                  GradientDrawable backgroundDrawable = new GradientDrawable();
                  backgroundDrawable.setColor(-1);
                  final int cm_card_corner_radius = R.dimen.cm_card_corner_radius;
                  CommonApplication.Companion.getClass();
                  backgroundDrawable.setGradientRadius(
                      AppContext.getApplication()
                          .getResources()
                          .getDimensionPixelSize(cm_card_corner_radius));
                  View clipView = activity.recyclerView;
                  if (clipView != null) {
                    clipView.setClipToOutline(true);
                  }
                  View backgroundView = activity.recyclerView;
                  if (backgroundView != null) {
                    backgroundView.setBackground(backgroundDrawable);
                  }
                  UiUtils.applyThemeCornerRadius(activity.recyclerView);
                }
              });
      View recycler = this.recyclerView;
      ViewGroup.MarginLayoutParams recyclerViewLayoutParams = null;
      ViewGroup.LayoutParams layoutParams;
      if (recycler != null) {
        layoutParams = recycler.getLayoutParams();
      } else {
        layoutParams = null;
      }
      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
        recyclerViewLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
      }
      VGridFrameLayout responsiveLayout = this.gridLayout;
      // Without system indent support, the grid's own indent is switched off and the list gets
      // start and end margins, both taken from cm_card_margin_start. With support, the grid indent
      // is switched on and the side margins are left untouched.
      if (responsiveLayout != null && !responsiveLayout.getGridContainer().isSystemIndentSupport()) {
        final VGridFrameLayout gridLayout = this.gridLayout;
        if (gridLayout != null) {
          gridLayout.setGridIndent(false);
        }
        if (recyclerViewLayoutParams != null) {
          final int cm_card_margin_start = R.dimen.cm_card_margin_start;
          CommonApplication.Companion.getClass();
          recyclerViewLayoutParams.setMarginStart(
              AppContext.getApplication().getResources().getDimensionPixelSize(cm_card_margin_start));
        }
        if (recyclerViewLayoutParams != null) {
          final int cm_card_margin_start = R.dimen.cm_card_margin_start;
          CommonApplication.Companion.getClass();
          recyclerViewLayoutParams.setMarginEnd(
              AppContext.getApplication().getResources().getDimensionPixelSize(cm_card_margin_start));
        }
      } else {
        final VGridFrameLayout gridFrameLayout = this.gridLayout;
        if (gridFrameLayout != null) {
          gridFrameLayout.setGridIndent(true);
        }
      }
      // The 12dp top margin applies in both branches.
      if (recyclerViewLayoutParams != null) {
        recyclerViewLayoutParams.topMargin = DensityUtils.dp2px(12);
      }
      final View bounds = this.recyclerView;
      if (bounds != null) {
        // Setting the params again makes the margin changes take effect on the next layout.
        bounds.setLayoutParams(recyclerViewLayoutParams);
      }
      final View constraintLayout = this.rootView;
      if (constraintLayout != null) {
        final int torviria_theme_background_color_white_rom15_0 =
            R.color.torviria_theme_background_color_white_rom15_0;
        CommonApplication.Companion.getClass();
        Application application = AppContext.getApplication();
        constraintLayout.setBackgroundColor(
            ContextCompat.getColor(application, torviria_theme_background_color_white_rom15_0));
      }
      // The margin task is posted to the decor view only when MaterialBlur reports no support for
      // this activity. It runs after onCreate returns, with the same params and the value 12.
      if (!MaterialBlur.isSupported(this)) {
        getWindow().getDecorView().post(new ListMarginTask(recyclerViewLayoutParams, 12, this));
      }
    }

    String defaultSpeed;
    // The default depends only on the old-version flag: -1 gives "2", and any other value gives
    // "1".
    if (UiUtils.getOldVersionFlag() == -1) {
      defaultSpeed = "2";
    } else {
      defaultSpeed = "1";
    }
    String saveSpeed = MMKV.g().f("chat_speak_speed", defaultSpeed);
    // A stored value is parsed in place of the default. A non-numeric string throws
    // NumberFormatException here and aborts onCreate.
    int speechRate = saveSpeed != null ? Integer.parseInt(saveSpeed) : Integer.parseInt(defaultSpeed);
    this.speechRateAdapter =
        new SpeechRateAdapter(
            speechRate);

    RecyclerView recyclerView = this.recyclerView;
    if (recyclerView != null) {
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
    recyclerView = this.recyclerView;
    if (recyclerView != null) {
      recyclerView.setAdapter(speechRateAdapter);
    }

    // Raises the toolbar above its sibling views in the parent, so the list does not draw over it.
    final View frontToolbar = this.toolbar;
    if (frontToolbar != null) {
      frontToolbar.bringToFront();
    }
    final VToolbar toolbar2 = this.toolbar;
    if (toolbar2 != null) {
      final float vToolbarBlureAlpha = 0.0f;
      toolbar2.setVToolbarBlureAlpha(vToolbarBlureAlpha);
    }
    // Posted rather than run inline, so it executes after onCreate returns. During onCreate the
    // toolbar has not been measured and its height is still zero.
    getWindow().getDecorView().post(new b_2(26, this));
  }

  /**
   * Recreating rebuilds the views, so the colours, dimensions and night-mode styling set in
   * onCreate are read again for the new mode.
   */
  @Override
  public final void onUiModeChange() {
    recreate();
  }
}
