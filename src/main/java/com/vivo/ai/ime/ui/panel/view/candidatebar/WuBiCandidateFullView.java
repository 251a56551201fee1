/*
 * Shows an expanded candidate panel for Wubi input: a scrolling grid of candidates on the left and
 * a column of switch, previous-page, next-page, delete and back buttons on the right. The
 * constructor inflates the layout, wires the adapter and grid layout manager, and calls applySkin
 * before updateLayout, because updateLayout reads the drawables that applySkin stores in
 * skinDrawables. setModel stores the CandidateModel, and refreshCandidates pushes it into the
 * adapter together with the switch state, the mode flag and the span count. The page buttons
 * smooth-scroll just past the visible range, and the scroll listener keeps their enabled state
 * current and requests more candidates near the end. selectCandidate turns a tapped grid position
 * into a model choice and navigates back when input has finished.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.framework.JoviDeviceStateManager;
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute;
import com.vivo.ai.ime.module.api.skin.attribute.theme.ThemeInfo;
import com.vivo.ai.ime.ui.R;
import com.vivo.ai.ime.ui.panel.view.CommonBtnView;
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView;
import com.vivo.ai.ime.ui.skin.view.SoftKeyView;
import com.vivo.ai.ime.vcodeless.PluginAgent;

import d.c.c.a.StringBuilderHelper;
import d.o.a.a.e1.d.n.a.CandidateSpanSizeLookup;
import d.o.a.a.e1.d.n.a.CandidateItemClickListener;
import d.o.a.a.e1.d.n.a.CandidateLoadMoreTask;
import d.o.a.a.e1.d.n.a.CandidateScrollListener;
import d.o.a.a.e1.d.n.a.SmoothPageScroller;
import d.o.a.a.e1.d.n.a.CandidateTouchListener;
import d.o.a.a.e1.d.n.a.DeleteTouchListener;
import d.o.a.a.e1.d.n.a.CandidateStateHelper;
import d.o.a.a.e1.e.a.ButtonRender;
import d.o.a.a.e1.f.AccessibilityUtils;
import d.o.a.a.e1.f.HoverDispatchTask;
import d.o.a.a.f0.a.b.AnalyticsTracker;
import d.o.a.a.f0.a.c.AnalyticsHolder;
import d.o.a.a.f1.ViewLayoutHelper;
import d.o.a.a.r0.UiThreadPoster;
import d.o.a.a.r0.b.l.CandidateModel;
import d.o.a.a.r0.b.l.ImeManager;
import d.o.a.a.r0.b.l.ImeNavManager;
import d.o.a.a.r0.b.l.ImeNavService;
import d.o.a.a.r0.b.p.SkinHolder;
import d.o.a.a.r0.b.p.SkinManager;
import d.o.a.a.r0.b.p.SkinStyleBinder;
import d.o.a.a.r0.b.p.SkinThemeList;
import d.o.a.a.r0.b.p.StyleLoader;
import d.o.a.a.r0.b.p.n.ButtonDrawable;
import d.o.a.a.r0.b.p.n.DrawableHolder;
import d.o.a.a.r0.b.t.a.KeyboardConfig;
import d.o.a.a.r0.b.t.b.ConfigManager;
import d.o.a.a.r0.b.t.b.DimenUtils;
import d.o.a.a.r0.b.t.b.ScreenConfig;
import d.o.a.a.r0.b.t.b.SkinBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * 五笔联想候选全展开界面
 */
public class WuBiCandidateFullView extends BaseCandidateFullView implements View.OnClickListener {

    public Context context;
    /**
     * Set to false by a tap on the switch button. refreshCandidates reads it to decide whether to
     * restyle the switch, and selectCandidate reads it to choose how a grid position is mapped to
     * a model index.
     */
    public boolean wuBiMode = true; // true: 五笔联想模式， false: 五笔转拼音模式

    /**
     * Stays null until setModel is called. Every model-dependent step below checks for null first,
     * and the same instance is shared with candidateStateHelper.
     */
    public CandidateModel model;

    public ViewGroup keyboardLayout;
    public ViewGroup leftLayout;
    public ViewGroup topLayout;
    public LinearLayout controlLayout;
    public CommonBtnView switchButton;
    public CommonBtnView previousPageButton;
    public CommonBtnView nextPageButton;
    public CommonBtnView deleteButton;
    public SoftKeyView backButton;
    public SkinRecyclerView recyclerView;
    public CandidateAdapter adapter;
    public CandidateFullLayoutManager layoutManager;
    public View middleDivider;

    /**
     * Initialised with the context in the constructor and given the same model as this view in
     * setModel.
     */
    public final CandidateStateHelper candidateStateHelper = new CandidateStateHelper();

    /**
     * Built in an instance initializer. Field initializers run after the super constructor
     * returns, so getContext() is already usable here. The ids are those of the five control
     * buttons, and the map feeds accessibilityDelegate.
     */
    public final Map<Integer, String> contentDescriptions = new HashMap<Integer, String>() {
        {
            put(R.id.btn_delete, getContext().getString(R.string.desc_delete_key));
            put(R.id.btn_switch, getContext().getString(R.string.desc_wubi_to_pinyin));
            put(R.id.btn_previous_page, getContext().getString(R.string.desc_page_previous));
            put(R.id.btn_next_page, getContext().getString(R.string.desc_page_forward));
            put(R.id.back_layout, getContext().getString(R.string.back));
        }
    };
    /**
     * Dismissed and cleared in onDetachedFromWindow if it is still showing.
     */
    public AlertDialog dialog;

    /**
     * Created on the thread that constructs the view and bound to that thread's looper; the scroll
     * listener posts its load-more task through it.
     */
    public final Handler handler = new Handler();
    /**
     * Keys used in applySkin: 1 previous page, 2 next page, 3 delete, 4 switch. updateLayout,
     * refreshCandidates and onClick look up keys 2 and 4, so these numbers must stay in step
     * across the methods.
     */
    public ArrayMap<Integer, DrawableHolder> skinDrawables = new ArrayMap<>();

    /**
     * For any accessibility action on a registered button, this announces the mapped description
     * and returns true without calling the default handling. Views whose id is not in the map
     * return false.
     */
    public final AccessibilityDelegateCompat accessibilityDelegate = new AccessibilityDelegateCompat() {
        @Override
        public boolean performAccessibilityAction(View view, int action, Bundle arguments) {
            String desc = contentDescriptions.get(view.getId());
            if (desc != null) {
                view.announceForAccessibility(desc);
                return true;
            }
            return false;
        }
    };

    /**
     * edgePadding is the outer padding of the keyboard area. keyPadding.x is the gap between the
     * list and the control column, and keyPadding.y is the vertical gap between buttons.
     */
    public WuBiCandidateFullView(Context context, RectF edgePadding, PointF keyPadding) {
        super(context, null);
        this.context = context;
        wuBiMode = true;
        LayoutInflater.from(getContext()).inflate(R.layout.wubi_candidate_full_view, this);
        keyboardLayout = (ViewGroup) findViewById(R.id.keyboard_layout);
        leftLayout = (ViewGroup) findViewById(R.id.left_layout);
        topLayout = (ViewGroup) findViewById(R.id.top_layout);
        controlLayout = (LinearLayout) findViewById(R.id.cand_control);
        switchButton = (CommonBtnView) findViewById(R.id.btn_switch);
        previousPageButton = (CommonBtnView) findViewById(R.id.btn_previous_page);
        nextPageButton = (CommonBtnView) findViewById(R.id.btn_next_page);
        deleteButton = (CommonBtnView) findViewById(R.id.btn_delete);
        backButton = findViewById(R.id.back_layout);
        recyclerView = (SkinRecyclerView) findViewById(R.id.cand_recyclerview);
        middleDivider = findViewById(R.id.top_divider_bottom);

        // Clipping to the outline keeps items inside a rounded background. Disabling event
        // splitting means only one child receives a touch stream at a time.
        recyclerView.setClipToOutline(true);
        recyclerView.setMotionEventSplittingEnabled(false);
        adapter = new CandidateAdapter(getContext(), edgePadding, keyPadding);
        recyclerView.setAdapter(adapter);
        // With no item animator, the notifyDataSetChanged refreshes in refreshCandidates redraw at
        // once instead of animating.
        recyclerView.setItemAnimator(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // The span count is fixed when the manager is built. refreshCandidates recomputes it
        // separately and passes it to the adapter.
        layoutManager = new CandidateFullLayoutManager(getContext(), getSpanCount());
        layoutManager.setSpanSizeLookup(new CandidateSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        switchButton.getIconView().setImageLevel(0);
        // These calls fill skinDrawables, which updateLayout on the next line depends on when
        // sizing the switch and page icons.
        applySkin();
        applySkin();
        updateLayout(edgePadding, keyPadding);
        candidateStateHelper.init(getContext());
        // The delete button gets its own touch listener. The other buttons share this view as
        // click listener, plus touchListener. That field is declared further down, but field
        // initializers run before the constructor body, so it is already set here.
        deleteButton.setOnTouchListener(new DeleteTouchListener(this));
        switchButton.setOnClickListener(this);
        previousPageButton.setOnClickListener(this);
        nextPageButton.setOnClickListener(this);
        switchButton.setOnTouchListener(touchListener);
        previousPageButton.setOnTouchListener(touchListener);
        nextPageButton.setOnTouchListener(touchListener);
        backButton.setOnClickListener(this);
        adapter.setOnItemClickLitener(new CandidateItemClickListener(this));
        recyclerView.addOnScrollListener(new CandidateScrollListener(this));
        // Registers the announcing delegate on each control button listed in contentDescriptions.
        ViewCompat.setAccessibilityDelegate(deleteButton, accessibilityDelegate);
        ViewCompat.setAccessibilityDelegate(switchButton, accessibilityDelegate);
        ViewCompat.setAccessibilityDelegate(previousPageButton, accessibilityDelegate);
        ViewCompat.setAccessibilityDelegate(nextPageButton, accessibilityDelegate);
        ViewCompat.setAccessibilityDelegate(backButton, accessibilityDelegate);
    }

    /**
     * Six columns only when the configuration is wide, folded and not compact; otherwise four. The
     * value is read fresh from the current configuration on every call.
     */
    private int getSpanCount() {
        KeyboardConfig config = ConfigManager.configService.getConfig();
        if (config.wideLayout && config.isFolded() && !config.isCompact()) {
            return 6;
        }
        return 4;
    }

    /**
     * Static access point used by the inner scroll listener to read the span count of its
     * enclosing view.
     */
    public static int spanCountOf(WuBiCandidateFullView view) {
        return view.getSpanCount();
    }

    /**
     * Example: with a width of 1060 after edge padding, listWidth is 883 and, with keyPadding.x of
     * 8, buttonWidth is 169. With a height of 800 and keyPadding.y of 6, buttonHeight is (800 -
     * 24) / 5 = 155.
     */
    private void updateLayout(RectF edgePadding, PointF keyPadding) {
        KeyboardConfig config = ConfigManager.configService.getConfig();
        float totalHeight = config.getScreenHeight() - edgePadding.top - edgePadding.bottom;
        float width = config.getScreenWidth() - edgePadding.left - edgePadding.right;
        // The candidate list takes five sixths of the usable width, truncated to whole pixels; the
        // control column gets the rest minus the gap.
        int listWidth = (int)(width * 5 / 6);
        int listHeight = (int)totalHeight;

        ViewLayoutHelper.setWidth(leftLayout, listWidth);
        ViewLayoutHelper.setHeight(leftLayout, listHeight);
        ViewLayoutHelper.setHeight(topLayout, ScreenConfig.topToolbarHeight);
        DimenUtils.ScaleHelper scaleHelper = DimenUtils.scaleHelper;
        int fontSize = scaleHelper.getFontSize();
        StringBuilderHelper.appendAndLog(StringBuilderHelper.newBuilder("updateLayout fontSize:", fontSize, ",topToolbarHeight:")
                .append(ScreenConfig.topToolbarHeight).append(",totalHeight:").append(totalHeight)
                .append(",listHeight:"), listHeight, "WuBiCandidateFullView");
        // Each row is a fifth of the list height. For large fonts, an extra amount from scaleValue
        // is added first: a listHeight of 800 plus an extra 50 gives rows of 170 instead of 160.
        if(fontSize >= 30){
            int listMinHeight = listHeight + scaleHelper.scaleValue(50, 50, -1, -1);
            adapter.setItemHeight(listMinHeight / 5);
        }else{
            adapter.setItemHeight(listHeight / 5);
        }

        int buttonWidth = (int)(width - listWidth - keyPadding.x);
        // Five buttons stacked with four gaps of keyPadding.y must fill the total height, so the
        // gaps are subtracted before dividing by five.
        int buttonHeight = (int)((totalHeight - keyPadding.y * 4) * 1.0f / 5);

        ViewLayoutHelper.setWidth(controlLayout, buttonWidth);
        ViewLayoutHelper.setHeight(switchButton, buttonHeight);
        ViewLayoutHelper.setHeight(previousPageButton, buttonHeight);
        ViewLayoutHelper.setHeight(nextPageButton, buttonHeight);
        ViewLayoutHelper.setHeight(deleteButton, buttonHeight);
        ViewLayoutHelper.setHeight(backButton, buttonHeight);

        // Icon offsets are computed from the final button size. The back button is rendered
        // differently and is not included.
        switchButton.applyIconOffset(buttonWidth, buttonHeight);
        previousPageButton.applyIconOffset(buttonWidth, buttonHeight);
        nextPageButton.applyIconOffset(buttonWidth, buttonHeight);
        deleteButton.applyIconOffset(buttonWidth, buttonHeight);

        ViewLayoutHelper.setPadding(keyboardLayout, (int)edgePadding.left, (int)edgePadding.top, (int)edgePadding.right, (int)edgePadding.bottom);
        // Four of the five buttons get a top margin of keyPadding.y, matching the four gaps
        // subtracted when computing buttonHeight.
        ViewLayoutHelper.setMarginStart(controlLayout, (int)keyPadding.x);
        ViewLayoutHelper.setMarginTop(deleteButton, (int)keyPadding.y);
        ViewLayoutHelper.setMarginTop(switchButton, (int)keyPadding.y);
        ViewLayoutHelper.setMarginTop(previousPageButton, (int)keyPadding.y);
        ViewLayoutHelper.setMarginTop(backButton, (int)keyPadding.y);

        // Base icon sizes before scaling. pageSize is shared by the previous, next and delete
        // icons; switchSize is only for the switch icon.
        int pageSize = 24;
        int pageIcon = 20;
        int switchSize = 36;
        StyleLoader styleLoader = SkinHolder.styleLoader;
        ThemeInfo themeInfo=styleLoader.loadCurrentThemeInfo();
        boolean isLowerSkin4_0= styleLoader.isLowerSkin4_0();
        String currentTheme=themeInfo!=null?themeInfo.getmThemeInfo():"";
        // True only for skins older than 4.0 whose current theme name is not in
        // SkinThemeList.themes. A null theme info gives an empty name rather than null, so
        // contains() is still safe to call.
        boolean isDefaultTheme= isLowerSkin4_0?!(SkinThemeList.themes.contains(currentTheme)):false;
        // In that case the page icon base grows from 24 to 30 and its second scaling argument from
        // 20 to 26.
        if (isDefaultTheme){
            pageSize = 30;
            pageIcon = 26;
        }
        pageSize= scaleHelper.scaleSize(pageSize,pageIcon,-1,-1);
        switchSize=scaleHelper.scaleSize(switchSize,28,-1,-1);
        // Only for pre-4.0 skins whose switch default and selected drawables are both bitmaps. If
        // any side of either bitmap exceeds switchSize, the icon is sized from the bitmaps
        // instead.
        DrawableHolder switchDrawables = skinDrawables.get(4);
        if (isLowerSkin4_0&&switchDrawables!=null) {
            Drawable backgroundDrawable = switchDrawables.defaultDrawable;
            Drawable selectedDrawable = switchDrawables.selectedDrawable;
            if (backgroundDrawable != null && (backgroundDrawable instanceof BitmapDrawable) &&
                    selectedDrawable != null && (selectedDrawable instanceof BitmapDrawable)) {
                Bitmap backgroundBitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
                Bitmap selectedBitmap = ((BitmapDrawable) selectedDrawable).getBitmap();
                // bitmap尺寸可能会超出控件尺寸
                boolean isSizeBeyondLimit = backgroundBitmap.getHeight() > switchSize
                        || backgroundBitmap.getWidth() > switchSize
                        || selectedBitmap.getHeight() > switchSize
                        || selectedBitmap.getWidth() > switchSize;
                if (isSizeBeyondLimit) {
                    // 按bitmap实际尺寸确定图标大小
                    int maxSide = Math.min(Math.min(
                            Math.max(Math.max(backgroundBitmap.getHeight(), backgroundBitmap.getWidth()),
                                    Math.max(selectedBitmap.getHeight(), selectedBitmap.getWidth())),
                            buttonWidth), buttonHeight);
                    switchSize = scaleHelper.scaleBoundedSize(maxSide, (int) (maxSide * 0.8f), maxSide, maxSide);
                }
            }
        }
        // Only the default drawable of the next-page holder (key 2) is measured, and the resulting
        // size is applied to all three page and delete icons.
        DrawableHolder pageDrawables = skinDrawables.get(2);
        if (isLowerSkin4_0&&pageDrawables!=null) {
            Drawable backgroundDrawable = pageDrawables.defaultDrawable;
            if (backgroundDrawable != null && ( backgroundDrawable instanceof BitmapDrawable)) {
                Bitmap backgroundBitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
                // bitmap尺寸可能会超出控件尺寸
                boolean isSizeBeyondLimit = backgroundBitmap.getHeight() > pageSize
                        || backgroundBitmap.getWidth() > pageSize;
                if (isSizeBeyondLimit) {
                    // 按bitmap实际尺寸确定图标大小
                    int maxSide = Math.max(backgroundBitmap.getHeight(), backgroundBitmap.getWidth());
                    // These subtractions change only the local button sizes used as caps; the
                    // button sizes already set above are untouched. Example: a 40x36 bitmap over a
                    // pageSize of 30 on a 169x155 button caps at min(40, 163, 149) = 40.
                    buttonWidth-=6;
                    buttonHeight-=6;
                    maxSide = Math.min(maxSide,buttonWidth);
                    maxSide = Math.min(maxSide,buttonHeight);
                    pageSize = scaleHelper.scaleBoundedSize(maxSide, (int) (maxSide * 0.8f), maxSide, maxSide);
                }
            }
        }

        // The switch gets its own size; previous, next and delete share pageSize.
        switchButton.applyIconStyle(switchSize);
        previousPageButton.applyIconStyle(pageSize);
        nextPageButton.applyIconStyle(pageSize);
        deleteButton.applyIconStyle(pageSize);
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // With no event or accessibility off, the method returns false without calling super, so
        // hover events are not dispatched at all.
        if (event == null || !AccessibilityUtils.isAccessibilityEnabled(context)) {
            return false;
        }
        // On hover exit, a synthetic ACTION_DOWN is sent at the exit point. Then a
        // HoverDispatchTask with the same coordinates is posted 50 ms later. The exit is reported
        // as handled even if the poster check fails.
        if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            // 无障碍模式下悬停离开时模拟一次点击
            int x = (int)event.getX();
            int y = (int)event.getY();
            UiThreadPoster poster = UiThreadPoster.instance;
            if (AccessibilityUtils.isAccessibilityEnabled(poster)) {
                long uptimeMillis = SystemClock.uptimeMillis();
                MotionEvent downEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_DOWN, x, y, 0);
                dispatchTouchEvent(downEvent);
                // MotionEvent.obtain hands out a pooled event, so it is recycled once dispatch has
                // finished with it.
                downEvent.recycle();
                UiThreadPoster.instance.postDelayed(new HoverDispatchTask(this, x, y), 50L);
            }
            return true;
        } else {
            return super.dispatchHoverEvent(event);
        }
    }

    @Override
    public int getLastCompletelyVisibleCandidatePosition() {
        // Returns -1 when no layout manager exists, the same value RecyclerView reports when no
        // item qualifies.
        if(layoutManager!=null) {
            return layoutManager.findLastCompletelyVisibleItemPosition();
        } else {
            return -1;
        }
    }

    @Override
    public int getLastVisibleCandidatePosition() {
        if(layoutManager!=null){
            return layoutManager.findLastVisibleItemPosition();
        }else {
            return -1;
        }
    }

    @Override
    public void updateCandidates() {
        // Skipped while the panel is hidden. When it does run, it always scrolls back to the first
        // candidate.
        if (isShown() && adapter != null) {
            refreshCandidates(true);
        }
    }

    /**
     * Never returns null: a fresh empty WordInfo is returned when there is no adapter or the item
     * at that position is not a WordInfo.
     */
    public final WordInfo getWordInfoAt(int displayPosition) {
        WordInfo wordInfo = new WordInfo();
        if (adapter != null) {
            Object item = adapter.getItem(displayPosition);
            if (item instanceof WordInfo) {
                wordInfo = (WordInfo) item;
            }
        }
        return wordInfo;
    }

    /**
     * Shared by the switch and page buttons.
     */
    public OnTouchListener touchListener = new CandidateTouchListener(this);

    /**
     * Binds skin styles by key to the main layout, top bar, divider and list. It builds the
     * back-button render and rebuilds the four icon holders in skinDrawables. Styles are then
     * bound to the buttons, and offsets are copied from each key style. It is safe to repeat
     * because the holders are cleared and recreated each time.
     */
    public final void applySkin() {
        SkinManager.instance.forContext(getContext()).withKey("CandidateFull_MainLayout").bind(this);
        SkinManager.instance.forContext(getContext()).withKey("CandidateFull_TopLayoutBg").bind(topLayout);
        SkinManager.instance.forContext(getContext()).withKey("CandidateFull_MiddleDividerView").bind(
                middleDivider);
        SkinStyleBinder middleBinder = SkinManager.instance.forContext(getContext()).withKey("CandidateFull_MiddleLayout");
        StyleLoader styleLoader = SkinHolder.styleLoader;
        // Same condition as the one that picks nextKey below. Both must change together so the
        // list and the next button use matching rounded or square styles.
        if (ImeManager.imeService.getImeView().isCandidateRounded() && styleLoader.isDefaultTheme()) {
            // 默认皮肤并且编辑框的形状切圆角时,同步更改分割线皮肤
            middleBinder = SkinManager.instance.forContext(getContext()).withKey("CandidateFull_MiddleLayout_Radius");
        }
        // 动态皮肤
        ButtonRender backRender = SkinBinder.createButton(-11, getContext().getString(R.string.back), 22);
        // Pre-4.0 skins style the back button with the symbol keyboard's back key style; newer
        // skins use a key of their own.
        if (styleLoader.isLowerSkin4_0()) {
            ((ButtonDrawable)backRender).setKey("Symbol_Keyboard_Button_Back");
        } else {
            ((ButtonDrawable)backRender).setKey("CandidateFull_Button_Back");
        }
        backButton.setRender(backRender);

        // Cleared first so stale holders from an earlier call never survive; each holder keeps
        // default, alternate and selected drawables.
        skinDrawables.clear();
        Resources resources = getContext().getResources();
        DrawableHolder switchDrawables = new DrawableHolder();
        switchDrawables.defaultDrawable = resources.getDrawable(R.drawable.ic_candidate_full_wubi_switch_pinyin, null);
        switchDrawables.alternateDrawable = resources.getDrawable(R.drawable.ic_candidate_full_wubi_switch_all, null);
        switchDrawables.selectedDrawable = resources.getDrawable(R.drawable.ic_candidate_full_wubi_switch_wubi, null);
        switchDrawables.setKey("WuBi_CandidateFull_Button_Switch");
        skinDrawables.put(4, switchDrawables);

        DrawableHolder deleteDrawable = new DrawableHolder();
        deleteDrawable.defaultDrawable = resources.getDrawable(R.drawable.ic_common_delete, null);
        deleteDrawable.alternateDrawable = resources.getDrawable(R.drawable.ic_common_delete, null);
        deleteDrawable.selectedDrawable = resources.getDrawable(R.drawable.ic_common_delete, null);
        deleteDrawable.setKey("Candidate_Keyboard_Button_Delete");
        skinDrawables.put(3, deleteDrawable);

        DrawableHolder previousPageDrawable = new DrawableHolder();
        previousPageDrawable.defaultDrawable = resources.getDrawable(R.drawable.ic_previous_page_disable, null);
        previousPageDrawable.alternateDrawable = resources.getDrawable(R.drawable.ic_previous_page, null);
        previousPageDrawable.selectedDrawable = resources.getDrawable(R.drawable.ic_previous_page, null);
        previousPageDrawable.setKey("CandidateFull_Button_Previous");
        skinDrawables.put(1, previousPageDrawable);

        String nextKey;
        if (ImeManager.imeService.getImeView().isCandidateRounded() && styleLoader.isDefaultTheme()) {
            nextKey = "CandidateFull_Button_Next_Radius";
        } else {
            nextKey = "CandidateFull_Button_Next";
        }
        DrawableHolder nextPageDrawable = new DrawableHolder();
        nextPageDrawable.defaultDrawable = resources.getDrawable(R.drawable.ic_next_page_disable, null);
        nextPageDrawable.alternateDrawable = resources.getDrawable(R.drawable.ic_next_page, null);
        nextPageDrawable.selectedDrawable = resources.getDrawable(R.drawable.ic_next_page, null);
        nextPageDrawable.setKey(nextKey);
        skinDrawables.put(2, nextPageDrawable);

        // Previous, next and delete icons go through bindDrawable, while the switch icon, which
        // has three distinct states, goes through bindIcon.
        SkinBinder.bindDrawable(previousPageButton.getIconView(), skinDrawables.get(1));
        SkinBinder.bindDrawable(nextPageButton.getIconView(), skinDrawables.get(2));
        SkinBinder.bindDrawable(deleteButton.getIconView(), skinDrawables.get(3));
        SkinBinder.bindIcon(switchButton.getIconView(), skinDrawables.get(4));

        SkinStyleBinder nextBinder = SkinManager.instance.forContext(getContext()).withKey(nextKey);
        SkinStyleBinder switchBinder = SkinManager.instance.forContext(getContext()).withKey("WuBi_CandidateFull_Button_Switch");
        SkinStyleBinder deleteStyleBinder = SkinManager.instance.forContext(getContext()).withKey("Candidate_Keyboard_Button_Delete");
        SkinStyleBinder previousStyleBinder = SkinManager.instance.forContext(getContext()).withKey("CandidateFull_Button_Previous");
        nextBinder.bind(nextPageButton);
        switchBinder.bind(switchButton);
        deleteStyleBinder.bind(deleteButton);
        previousStyleBinder.bind(previousPageButton);

        boolean isLowerSkin4_0 = styleLoader.isLowerSkin4_0();
        // Old skins style the icon views themselves, so their own backgrounds are removed to leave
        // only the button background visible.
        if (isLowerSkin4_0) {
            nextBinder.bind(nextPageButton.getIconView());
            switchBinder.bind(switchButton.getIconView());
            deleteStyleBinder.bind(deleteButton.getIconView());
            previousStyleBinder.bind(previousPageButton.getIconView());
            nextPageButton.getIconView().setBackground(null);
            switchButton.getIconView().setBackground(null);
            deleteButton.getIconView().setBackground(null);
            previousPageButton.getIconView().setBackground(null);
        }
        KeyboardConfig config = ConfigManager.configService.getConfig();
        // Offsets are copied only when the key has a style. Otherwise the button keeps whatever
        // offset array it already had.
        if (nextBinder.getKeyStyle() != null) {
            int[] nextPageIconOffset = new int[2];
            nextBinder.getKeyStyle().getIconOffset(nextPageIconOffset, config);
            nextPageButton.setOffsetArray(nextPageIconOffset);
        }
        if (switchBinder.getKeyStyle() != null) {
            int[] switchIconOffset = new int[2];
            switchBinder.getKeyStyle().getIconOffset(switchIconOffset, config);
            switchButton.setOffsetArray(switchIconOffset);
        }
        if (deleteStyleBinder.getKeyStyle() != null) {
            int[] deleteIconOffset = new int[2];
            deleteStyleBinder.getKeyStyle().getIconOffset(deleteIconOffset,config);
            deleteButton.setOffsetArray(deleteIconOffset);
        }
        if (previousStyleBinder.getKeyStyle() != null) {
            int[] previousIconOffset = new int[2];
            previousStyleBinder.getKeyStyle().getIconOffset(previousIconOffset,config);
            previousPageButton.setOffsetArray(previousIconOffset);
        }

        // The round radius on the list style is cleared before binding, so that style's radius is
        // not applied to the recycler view.
        StyleAttribute styleAttribute = middleBinder.getStyleAttribute();
        if (styleAttribute != null) {
            styleAttribute.setRoundRadius(null);
        }
        middleBinder.bind(recyclerView);
    }

    /**
     * scrollToStart is unboxed, so it must not be null. The adapter gets the model, whether the
     * switch icon is unselected, the mode flag and a freshly computed span count.
     */
    public final void refreshCandidates(Boolean scrollToStart) {
        if (adapter != null) {
            CandidateModel model = this.model;
            boolean isPinyinMode = !switchButton.getIconView().isSelected();
            boolean wuBiMode = this.wuBiMode;
            int spanCount = getSpanCount();
            adapter.updateRealModel(model, isPinyinMode, wuBiMode, spanCount);
            adapter.notifyDataSetChanged();
            // After jumping to the first item, previous is always disabled. Next stays enabled
            // unless the last fully visible item is the final one.
            if (scrollToStart) {
                layoutManager.scrollToPosition(0);
                previousPageButton.setEnabled(false);
                previousPageButton.getIconView().setEnabled(false);
                nextPageButton.getIconView().setEnabled(layoutManager.findLastCompletelyVisibleItemPosition() != layoutManager.getItemCount() - 1);
                nextPageButton.setEnabled(layoutManager.findLastCompletelyVisibleItemPosition() != layoutManager.getItemCount() - 1);
            }
        }
        // Only in Wubi mode with a model. An allowed switch shows the alternate icon, while a
        // disabled one shows a dark or light disabled icon chosen by device dark mode.
        if (switchButton != null && model != null && this.wuBiMode) {
            // 已经是五笔模式，根据是否禁止切换更新样式
            DrawableHolder switchDrawable = skinDrawables.get(4);
            boolean isEnableSwitch = !model.isSwitchDisabled();
            if (isEnableSwitch) {
                switchButton.setEnabled(true);
                Drawable selected = switchDrawable.alternateDrawable;
                switchButton.getIconView().setImageDrawable(selected);
            } else {
                switchButton.setEnabled(false);
                if (JoviDeviceStateManager.Holder.instance.isDarkMode()) {
                    switchButton.getIconView().setImageDrawable(context.getResources().getDrawable(R.drawable.ic_candidate_full_wubi_switch_disable_drak, null));
                } else {
                    switchButton.getIconView().setImageDrawable(context.getResources().getDrawable(R.drawable.ic_candidate_full_wubi_switch_disable, null));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is first reported through PluginAgent, before any branch runs.
        PluginAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_switch) {
            // Nothing in this class sets the flag back to true after construction. From here on,
            // refreshCandidates leaves the switch styling alone, and selectCandidate maps
            // positions through getCsList.
            wuBiMode = false;
            PluginAgent.aop("WuBiCandidateFullView", "clickSelectWuBi", null, this, new Object[0]);

            DrawableHolder drawableHolder = skinDrawables.get(4);
            boolean selected = switchButton.getIconView().isSelected();
            // Flips the icon: a selected icon gets the default drawable and an unselected one gets
            // the selected drawable. Flipping selected changes the mode flag passed to the adapter
            // on refresh.
            Drawable swapDrawable = selected ? drawableHolder.defaultDrawable : drawableHolder.selectedDrawable;
            switchButton.getIconView().setImageDrawable(swapDrawable);
            switchButton.getIconView().setSelected(!selected);
            // Stopping an ongoing fling first means it cannot move the list after
            // refreshCandidates jumps back to the start.
            recyclerView.stopScroll();
            refreshCandidates(true);
        } else if (id == R.id.btn_previous_page) {
            // Does nothing when the first fully visible item is 0 (already at the top) or -1 (none
            // fully visible).
            if (layoutManager.findFirstCompletelyVisibleItemPosition() < 1) {
                return;
            }
            // Example: with item 8 first fully visible, the backward scroller targets item 7.
            int position = layoutManager.findFirstCompletelyVisibleItemPosition() - 1;
            SmoothPageScroller smoothPageScroller = new SmoothPageScroller(this, recyclerView.getContext(), false);
            smoothPageScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothPageScroller);
        } else if (id == R.id.btn_next_page) {
            // Example: with item 19 last fully visible, the forward scroller targets item 20.
            // There is no upper bound check here; the next button's enabled state guards the end.
            int position = layoutManager.findLastCompletelyVisibleItemPosition() + 1;
            SmoothPageScroller smoothPageScroller = new SmoothPageScroller(this, recyclerView.getContext(), true);
            smoothPageScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothPageScroller);
        } else if (id == R.id.back_layout) {
            // Back only navigates when the current present type is 22; otherwise the tap has no
            // effect.
            ImeNavService navService = ImeNavManager.navService;
            if (navService.getCurrentPresentType() == 22) {
                navService.back();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Clean-up runs before super, so a showing dialog is dismissed and pending scrolling stops
        // while the view is still attached.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always reports the touch as consumed, so touches reaching the panel are not passed on to
        // its parent.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void setModel(CandidateModel model) {
        // The helper gets the same model, and the list is refreshed and reset to its first page.
        this.model = model;
        candidateStateHelper.model = model;
        refreshCandidates(true);
    }

    /**
     * Abstract scroll listener that keeps the page buttons in step with the scroll position and
     * requests more candidates near the end. Its load-more step treats the instance as a
     * CandidateScrollListener and posts through that listener's fullView handler.
     */
    public abstract class CandidateFullScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // With no layout manager or no items, both page buttons are disabled, and paging and
            // loading are skipped.
            if (layoutManager == null || layoutManager.getItemCount() == 0) {
                previousPageButton.getIconView().setEnabled(false);
                previousPageButton.setEnabled(false);
                nextPageButton.getIconView().setEnabled(false);
                nextPageButton.setEnabled(false);
                return;
            }
            int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

            // Previous stays enabled whenever the first fully visible item is not 0, including
            // when none is fully visible (-1).
            previousPageButton.getIconView().setEnabled(firstVisibleItem != 0);
            previousPageButton.setEnabled(firstVisibleItem != 0);
            AnalyticsTracker tracker = AnalyticsHolder.getInstance().tracker;
            boolean isLoading = model != null ? model.isLoading() : false;
            // Loads more only while scrolling down or idle, not already loading, and the tracker
            // allows it. The last visible item must also be within spanCount + 1 of the end; for
            // example, with 40 items and 4 columns it triggers at item 35.
            if (layoutManager.canScrollVertically() && dy >= 0 && !isLoading && lastVisibleItem >= adapter.getItemCount() - spanCountOf(WuBiCandidateFullView.this) - 1
                    && tracker != null && tracker.canLoadMore()) {
                // 接近末尾时加载更多候选
                CandidateScrollListener scrollListener = (CandidateScrollListener) this;
                // Posting defers the load until after the current scroll callback has returned.
                scrollListener.fullView.handler.post(new CandidateLoadMoreTask(scrollListener));
            }
            // Next stays enabled until the final item is fully visible.
            nextPageButton.getIconView().setEnabled(lastVisibleItem != layoutManager.getItemCount() - 1);
            nextPageButton.setEnabled(lastVisibleItem != layoutManager.getItemCount() - 1);
        }
    }

    /**
     * Handles a tap on a grid position. It maps the position to a model choice according to the
     * mode, then navigates back if input has ended and the current present type is 22.
     */
    public static void selectCandidate(WuBiCandidateFullView fullView, int position) {
        if (fullView.model != null) {
            // After a switch, grid items are matched back to the model by indexOf on getCsList. An
            // item not found there (index -1) is ignored.
            if (!fullView.wuBiMode) {
                if (fullView.adapter != null) {
                    Object item = fullView.adapter.getItem(position);
                    int relatedPosition = -1;
                    if (item instanceof WordInfo) {
                        relatedPosition = fullView.model.getCsList().indexOf(item);
                    }
                    if (relatedPosition >= 0) {
                        // The switch icon is unselected before choosing, so the next refresh
                        // passes the unselected state to the adapter.
                        fullView.switchButton.getIconView().setSelected(false);
                        fullView.model.chooseCandidate(relatedPosition);
                    }
                }
            } else {
                // In Wubi mode the grid position is passed straight to chooseCandidate, so adapter
                // order must match model order.
                Object item = fullView.adapter.getItem(position);
                if (item instanceof WordInfo) {
                    // Candidates whose source is SINGLE_NAMES or NAMES also fire a PluginAgent
                    // event before being chosen.
                    if (((WordInfo)item).source == WordInfo.WORD_SOURCE.SINGLE_NAMES.ordinal()
                            || ((WordInfo)item).source == WordInfo.WORD_SOURCE.NAMES.ordinal()) {
                        PluginAgent.aop("WuBiCandidateFullView", "10145", null, fullView, new Object[0]);
                    }
                }
                fullView.model.chooseCandidate(position);
            }
        }
        // Runs even with no model, so a tap can close the panel when input is not active and the
        // present type is 22.
        ImeNavService navService = ImeNavManager.navService;
        if (!navService.isInputting() && navService.getCurrentPresentType() == 22) {
            navService.back();
        }
    }
}
