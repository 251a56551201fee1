/*
 * Shows a five-page introduction in a ViewPager2. createPages builds the pages and picks folded or
 * unfolded images from the current fold state; GuidePagerAdapter displays them, with a
 * VPageIndicator attached. Next moves one page on and closes the activity after the last page,
 * while the over button and the back key close it at once. Margins of the over button and the
 * indicator depend on SDK level, fold state and font level. A configuration change re-reads the
 * fold state, resets the indicator margin and rebuilds the pages.
 */
package com.vivo.visionaid.main.guide;

import threading.MainThreadPoster;

import app.util.SoundTask;
import app.util.UiUtils;
import app.util.ScreenUtils;
import app.util.VisionLog;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.GuidePageListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.widget.button.VButton;
import com.torviria.widget.pageindicator.VPageIndicator;
import com.tencent.mmkv.MMKV;
import com.vivo.visionaid.common.R.drawable;
import com.vivo.visionaid.common.R.string;
import com.vivo.evmevik.common.theme.ImmersionBar;
import com.vivo.visionaid.main.R;
import com.vivo.evmevik.recognize.algorithm.FaceMemory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import app.guide.GuidePagerAdapter;
import guidepager.GuidePage;
import guidepager.GuideInstanceHolder;

import app.ui.BaseActivity;

import app.detect2.DetectObserver;
import app.detect2.DetectExecutors;


@Route(path = "/module_main/GuidePageActivity")
public final class GuidePageActivity extends BaseActivity implements View.OnClickListener {

    public static final int defaultFlag = 0;

    public ViewPager2 viewPager;
    public VPageIndicator pageIndicator;
    public VButton nextButton;
    public VButton overButton;
    public GuidePagerAdapter pagerAdapter;
    /**
     * Replaced by createPages in onCreate and onConfigurationChanged; each time, the adapter's
     * guidePages is set to the same list, and onClick reads its size.
     */
    public ArrayList pages = new ArrayList();
    /**
     * Fold state as last recorded; onConfigurationChanged compares the new state with it to spot a
     * fold or unfold.
     */
    public boolean foldState;

    /**
     * Recreating rebuilds the whole activity, so onCreate sets up the views, margins and pages
     * again.
     */
    @Override
    public final void onUiModeChange() {
        recreate();
    }

    public final void setupSystemBars() {
        getWindow().addFlags(0x80000000);

        getWindow().clearFlags(0x08000000);

        Window window = getWindow();
        Resources resources = getResources();
       // Both system bars get the transparent colour resource.
       int transparent = R.color.transparent;
        window.setStatusBarColor(resources.getColor(transparent));
        getWindow().setNavigationBarColor(getResources().getColor(transparent));
    }

    public final String getPageName() {
        return "GuidePageActivity";
    }

    public final void refreshBottomButton() {
        refreshBottomBtn(nextButton);
    }

    /**
     * Example with the five pages from createPages: from index 2, next moves to 3; from index 4
     * the target 5 exceeds the last index 4, so the activity finishes. A null view matches neither
     * branch and is ignored.
     */
    @Override
    public void onClick(View view) {

        if (view != null && view.getId() == R.id.btn_over) {
            finish();
        } else if (view != null && view.getId() == R.id.btn_next) {
            int size = pages.size();
            ViewPager2 viewPager = this.viewPager;
            int currentItem = viewPager.getCurrentItem() + 1;

            if (currentItem > size - 1) {
                finish();
            } else {
                ViewPager2 viewPager2 = this.viewPager;
                viewPager2.setCurrentItem(currentItem);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isFoldedState = ScreenUtils.isFoldedState();
        View view = this.pageIndicator;
        ConstraintLayout.LayoutParams lp = null;
        ViewGroup.LayoutParams layoutParams = view != null ? view.getLayoutParams() : null;
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            lp = (ConstraintLayout.LayoutParams) layoutParams;
        }


        // The indicator gets 16 dp only on a foldable product whose fold state changed since the
        // last record, in either direction. Every other change resets it to 24 dp, and the
        // font-level rule from onCreate is not used here.
        if (UiUtils.isFoldableProduct() && isFoldedState != foldState) {
            // Recording the new state means a later configuration change without a fold change
            // falls back to 24 dp.
            foldState = isFoldedState;
            if (lp != null) {
                lp.bottomMargin = UiUtils.scaleDensityPx(16.0f);
            }
        } else {
            if (lp != null) {
                lp.bottomMargin = UiUtils.scaleDensityPx(24.0f);
            }
        }
        View view2 = this.pageIndicator;
        if (view2 != null) {
            // lp may be null when the params are not ConstraintLayout.LayoutParams, and then null is passed to
            // setLayoutParams.
            view2.setLayoutParams(lp);
        }
        // Rebuilt because page images depend on the fold state at build time; notifyDataSetChanged
        // then rebinds the pages from the new list.
        this.pages = createPages();
        if (this.pagerAdapter != null) {
            this.pagerAdapter.guidePages = this.pages;
        }
        if (this.pagerAdapter != null) {
            this.pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Window window = this.getWindow();
        if (window != null) {
            // FEATURE_NO_TITLE must be requested before super.onCreate and setContentView, or the
            // window throws.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // FLAG_LAYOUT_NO_LIMITS lets content extend under the system bars.
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        super.onCreate(savedInstanceState);
        VisionLog.debug("GuidePageActivity", "onCreate");
        // The content must be set before the findViewById calls below, or they return null.
        this.setContentView(R.layout.main_activity_guide_page);
        this.nextButton = this.findViewById(R.id.btn_next);
        this.overButton = this.findViewById(R.id.btn_over);

        VButton vButton = this.overButton;
        if (vButton != null) {
            vButton.setAutoAdjustMultiLine(false);
        }

        VButton vButton1 = this.overButton;
        if (vButton1 != null) {
            vButton1.setLimitFontSize(3);
        }

        this.pageIndicator = this.findViewById(R.id.indicator_pager);
        this.viewPager = this.findViewById(R.id.vp_content);
        // Initial fold state; it also decides the indicator margin further down.
        this.foldState = ScreenUtils.isFoldedState();
        View btnNext = this.nextButton;
        if (btnNext != null) {
            btnNext.setOnClickListener(this);
        }

        View btnOver = this.overButton;
        if (btnOver != null) {
            btnOver.setOnClickListener(this);
        }

        View overView = this.overButton;
        ConstraintLayout.LayoutParams indicatorParams = null;
        ViewGroup.LayoutParams overLayoutParams = overView != null ? overView.getLayoutParams() : null;
        ConstraintLayout.LayoutParams overParams = null;
        if (overLayoutParams instanceof ConstraintLayout.LayoutParams) {
            overParams = (ConstraintLayout.LayoutParams) overLayoutParams;
        }

        View indicatorView = this.pageIndicator;
        ViewGroup.LayoutParams indicatorLayoutParams = indicatorView != null ? indicatorView.getLayoutParams() : null;
        if (indicatorLayoutParams instanceof ConstraintLayout.LayoutParams) {
            indicatorParams = (ConstraintLayout.LayoutParams) indicatorLayoutParams;
        }

        // Above Android 11 (API 30) the over button gets a 62 dp top margin; on older versions it
        // gets 24 dp.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            if (overParams != null) {
                overParams.topMargin = UiUtils.scaleDensityPx(62.0f);
            }
        } else {
            if (overParams != null) {
                overParams.topMargin = UiUtils.scaleDensityPx(24.0f);
            }
        }

        if (overParams != null) {
            overParams.setMarginEnd(UiUtils.scaleDensityPx(12.0f));
        }

        // Indicator bottom margin: 16 dp on a folded foldable; otherwise 22 dp at font level 7 or
        // above and 24 dp below it.
        if (UiUtils.isFoldableProduct() && this.foldState) {
            if (indicatorParams != null) {
                indicatorParams.bottomMargin = UiUtils.scaleDensityPx(16.0f);
            }
        } else {
            int fontLevel = UiUtils.getCurFontLevel(this);
            if (fontLevel >= 7) {
                if (indicatorParams != null) {
                    indicatorParams.bottomMargin = UiUtils.scaleDensityPx(22.0f);
                }
            } else if (indicatorParams != null) {
                indicatorParams.bottomMargin = UiUtils.scaleDensityPx(24.0f);
            }
        }

        // The edited params are set again so that the new margins are applied.
        VButton vButton2 = this.overButton;
        if (vButton2 != null) {
            vButton2.setLayoutParams(overParams);
        }

        View indicatorView2 = this.pageIndicator;
        if (indicatorView2 != null) {
            indicatorView2.setLayoutParams(indicatorParams);
        }

        this.refreshBottomButton();

        // The pages must exist before the adapter receives them; the adapter also gets the screen
        // height from ScreenUtils.
        this.pages = this.createPages();
        this.pagerAdapter = new GuidePagerAdapter();
        this.pagerAdapter.guidePages = this.pages;
        this.pagerAdapter.screenHeight = ScreenUtils.getScreenHeight();
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 != null) {
            viewPager2.setAdapter(this.pagerAdapter);
        }

        VPageIndicator viewPagerIndicator = this.pageIndicator;
        if (viewPagerIndicator != null) {
            viewPagerIndicator.setFollowSystemColor(true);
        }

        VPageIndicator viewPagerIndicator2 = this.pageIndicator;
        if (viewPagerIndicator2 != null) {
            ViewPager2 viewPager22 = this.viewPager;
            viewPagerIndicator2.indicatorView.attachViewPager(viewPager22, true);
        }

        ViewPager2 viewPager23 = this.viewPager;
        if (viewPager23 != null) {
           GuidePageListener pageChangeCallback = new GuidePageListener(this);
            viewPager23.registerOnPageChangeCallback(pageChangeCallback);
        }
        // Status and navigation bars take the white theme background colour.
        ImmersionBar.with(this)
                .fitsLayoutOverlapEnable(false)
                .statusBarColor(R.color.torviria_theme_background_color_white)
                .navigationBarColor(R.color.torviria_theme_background_color_white)
                .autoDarkModeEnable(true)
                .init();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly and returns true, so the default back handling does not run;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, and passes true for key_guide_page_show to
        // MMKV.g().m.
        MMKV.g().m("key_guide_page_show", true);
        VisionLog.debug("GuidePageActivity", "start initFaceMemory and DetectObserver");
        // Face-memory setup is posted to the main thread only while FaceMemory reports that it is
        // not inited.
        if (!FaceMemory.getInstance().isInited){
            MainThreadPoster.post(GuideInstanceHolder.INSTANCE);
        }
        // Detector setup runs on the detect executor only while DetectObserver.initSuccess is
        // false; if getDetectExecutor returns null, this resume skips the step.
        if (!DetectObserver.initSuccess){
            ThreadPoolExecutor threadPoolExecutor = DetectExecutors.getDetectExecutor();
            if (threadPoolExecutor != null) {
                //执行初始化
                threadPoolExecutor.execute(new SoundTask(3));
            }
        }
    }

    /**
     * Returns five pages in the same order every time. The fold state is read again for each
     * page's image, and for the second page it also selects the folded description string.
     */
    public static ArrayList createPages() {
        ArrayList pages = new ArrayList();
        GuidePage page1 = new GuidePage(ScreenUtils.isFoldedState()? drawable.cm_guide_page_intelligence_face_memory_fold_new:drawable.cm_guide_page_intelligence_face_memory_new, string.cm_intelligence_char_storage, string.cm_guide_pager_desc_intelligence_face_new, 6);
        pages.add(page1);
        if (ScreenUtils.isFoldedState()) {
            GuidePage foldQa0Page = new GuidePage(drawable.cm_guide_pager_fold_0_new, string.cm_guide_pager_desc_qa0_title_new, string.cm_guide_pager_desc_qa0_new_fold, 0);
            pages.add(foldQa0Page);
        } else {
            GuidePage qa0Page = new GuidePage(drawable.cm_guide_pager_0_new, string.cm_guide_pager_desc_qa0_title_new, string.cm_guide_pager_desc_qa0_new, 0);
            pages.add(qa0Page);
        }

        GuidePage qa2Page = new GuidePage(ScreenUtils.isFoldedState()? drawable.cm_guide_pager_fold_3_new:drawable.cm_guide_pager_3_new, string.cm_guide_pager_desc_qa2_title, string.cm_guide_pager_desc_qa2, 3);
        pages.add(qa2Page);
        GuidePage page3 = new GuidePage(ScreenUtils.isFoldedState()? drawable.cm_guide_pager_fold_4_new:drawable.cm_guide_pager_4_new, string.cm_function_find_goods, string.cm_guide_pager_desc_3_new, 4);
        pages.add(page3);
        GuidePage page4 = new GuidePage(ScreenUtils.isFoldedState()? drawable.cm_guide_pager_fold_5_new:drawable.cm_guide_pager_5_new, string.cm_function_assist_take_photo, string.cm_guide_pager_desc_4, 5);
        pages.add(page4);
        return pages;
    }
}
