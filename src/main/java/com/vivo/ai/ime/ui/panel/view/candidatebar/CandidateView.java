/*
 * Draws a horizontally scrollable strip of input candidates on one canvas, measures each word
 * lazily inside onDraw and caches its x start, full width and text width in arrays indexed like
 * wordInfos. onTouchEvent turns taps into clicks and long presses on the model, turns drags into
 * scrolling with a damped overshoot at either edge, and turns fast releases into an OverScroller
 * fling that FlingRunnable steps frame by frame. Key-style navigation works from pageBounds and
 * ScrollRunnable instead. resetCandidates must run after setModel and before drawing, because it
 * pulls the list from the model and allocates the layout arrays that onDraw, getIndexAt and
 * updatePageBounds index into. Colours and the typeface come from updateTheme, and text sizes from
 * updateTextSize, which also rewrites the shared static itemDistance and itemY through
 * getCandidateScale.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.OverScroller;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle;
import com.vivo.ai.ime.module.api.skin.attribute.theme.ThemeInfo;
import com.vivo.ai.ime.ui.R;
import com.vivo.ai.ime.ui.panel.view.ImeBodyVerticalLayout;
import com.vivo.ai.ime.ui.panel.view.softkeyboard.SoftKeyboardView;
import com.vivo.ai.ime.ui.panel.view.toolbar.TopToolbar;
import com.vivo.ai.ime.vcodeless.PluginAgent;

import app.ime.base.core.module.api.input.CandidateModel;
import app.ime.base.core.module.api.input.InputManager2;
import app.ime.base.core.module.api.perf.PerfTracker;
import app.ime.base.core.module.api.setting.model.KeyboardConfig;
import app.ime.base.core.module.api.setting.util.ConfigManager;
import app.ime.base.core.module.api.setting.util.DimenUtils;
import app.ime.base.core.module.api.setting.util.ScreenConfig;
import app.ime.base.core.module.api.setting.util.SkinBinder;
import app.ime.base.core.module.api.skin.SkinHolder;
import app.ime.base.core.module.api.skin.StyleLoader;
import app.ime.base.core.module.api.skin.ThemeColors;
import app.ime.base.core.module.api.skin.font.FontLoader;
import app.ime.base.core.report.api.holder.AnalyticsHolder;
import app.ime.base.core.report.api.model.Reporter;
import app.ime.base.core.ui.access.AccessibilityUtils;
import app.ime.base.core.ui.access.AnnounceHelper;
import app.ime.base.core.ui.panel.candidate.task.PostResetRunnable;
import app.ime.base.core.ui.panel.candidate.task.UpdateSelectionScrollRunnable;
import app.ime.base.core.util.DensityUtils;
import app.ime.base.core.util.EmojiHelper;
import app.ime.base.core.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * 候选条视图：横向绘制候选词，支持滑动、fling、序号显示与无障碍朗读。
 */
public class CandidateView extends View implements
    ImeBodyVerticalLayout.TouchSplitExempt {
  /**
   * Horizontal padding on each side of every candidate, shared by all instances; getCandidateScale
   * overwrites it from dimension resources, so 40 only holds until the first text size update.
   */
  public static int itemDistance = 40;
  //候选词与序号之间的距离
  public static int itemNumDistance = 12;
  //候选词文字相对垂直居中的偏移
  public static int itemY;

  static {
    new ArrayList<>();
  }

  //候选条垂直方向的内边距
  public final int verticalPadding;
  //候选词大小的基数，最终的大小需要根据皮肤缩放比例重新确定
  public final int textSizeDp;
  //候选词序号大小的基数，最终的大小需要根据皮肤缩放比例重新确定
  public int numTextBase = 42;
  //滑动距离判定常量
  public final int touchSlop;
  //阻尼滑动判定距离
  public final int dampSlop;
  //最小fling速度
  public final int minFlingVelocity;
  //最大fling速度
  public final int maxFlingVelocity;
  //fling过程最大过度滑动距离
  public final int overflingDistance;
  //积分器
  public final OverScroller scroller;
  //长按回调
  public LongPressRunnable longPressRunnable;
  //fling回调
  public FlingRunnable flingRunnable;
  //选中回调（与fling方向一致时）
  public ScrollRunnable scrollRunnable;
  //选中状态索引（-1为无效值）
  public int selectedIndex = -1;
  //记录按下的索引（-1为无效值）
  public int pressedIndex = -1;
  //记录按下坐标X轴的位置
  public int downX = -1;
  //记录按下坐标Y轴的位置
  public float downY = 0f;
  //已经绘制的内容宽度
  public int contentWidth;
  //下一个fling位置
  public int flingTargetX;
  //是否为首次绘制（用于性能打点）
  public boolean firstDraw = true;

  /**
   * Supplies the candidate list and receives selection changes, clicks, long presses and swipes;
   * resetCandidates and reloadWords read it directly, so it must be set before they run.
   */
  public CandidateModel model = null;
  //是否正在长按
  public boolean longPressTriggered;
  //是否正在滑动
  public boolean isScrolling;
  //滑动历史
  public Stack<Integer> scrollHistory;

  public int contactMarkColor = -1;
  public int cloudMarkColor = -1;
  public int phraseMarkColor = -1;
  /**
   * The value -1 is read by updateTheme as "not provided by the skin", which then falls back to a
   * resource colour.
   */
  public int selectedTextColor = -1;
  //被点击选中的背景颜色
  public int selectBackgroundColor = -1;
  public int numberColor = -1;
  public int textColor = -1;
  public String fontFamilyPath = null;

  /**
   * Rebuilt for each drawn contact mark, with the selected colour on the selected item and the
   * normal text colour elsewhere.
   */
  public PorterDuffColorFilter markColorFilter;
  /**
   * Set in updateTheme; onDraw applies it to the phrase mark only when it is non-null.
   */
  public PorterDuffColorFilter phraseMarkFilter;
  /**
   * X of the active pointer at ACTION_DOWN; during moves the travel measured from it decides
   * scrolling and leftward drag.
   */
  public float touchDownX = 0;
  public boolean isDragging = false; //判断是否正在拖动，初始为false
  /**
   * Set once a move goes left beyond touchSlop; it gates the reloadWords calls at the right edge
   * and after a fling.
   */
  public boolean hasLeftDrag = false;
  public int activePointerId = MotionEvent.INVALID_POINTER_ID;
  public float lastTouchX = 0;
  /**
   * Damped offset applied past an edge, recomputed on each move from the travel since the last
   * normal drag step.
   */
  public float overScrollOffset;
  public VelocityTracker velocityTracker;
  /**
   * 0 is idle, 1 is damped past the left edge, 2 is damped past the right edge and 3 is a normal
   * drag; ACTION_UP picks the spring-back animation from it.
   */
  public int scrollState = 0;
  /**
   * Slot 0 holds the first laid-out item whose text ends at or after scrollX, slot 1 the last item
   * that fits wholly in the visible page, and slot 2 the first item whose right edge reaches the
   * page's right edge; each is -1 when no item matches.
   */
  public final int[] pageBounds = new int[3];

  public final Drawable contactMarkDrawable;
  public final Drawable phraseMarkDrawable;
  /**
   * The three contact drawables below are picked in onDraw by float or game mode and by the font
   * size compared with 25.
   */
  public final Drawable fontContactDrawable;
  public final Drawable zoomContactDrawable;
  public final Drawable fontContactDrawable1;

  // 候选条数字UI相关
  public final float markTop;
  /**
   * Dimension values used as the bounds of the mark drawables, relative to the translated canvas.
   */
  public final float markRight;
  public final float markBottom;
  public final int selectTextPaddingTop;
  public final int selectTextPaddingLeft;
  /**
   * Set by updateTextSize from numTextBase scaled like the candidate text.
   */
  public int numTextSize;
  public int zhuYinTextSize;
  public int candidateTextSize;
  /**
   * Last word announced on a hover move; repeated moves over the same item stay silent, because
   * the comparison is by reference.
   */
  public WordInfo hoverWord = null;
  /**
   * First item at or after scrollX in the current draw pass, from which numbering starts at 1;
   * reset to -1 after each pass.
   */
  public int firstNumIndex = -1;
  /**
   * Scroll position at ACTION_DOWN; a release that started with it below 10 and travelled more
   * than 100 px leftward counts as a left swipe.
   */
  public int downScrollX = 0;
  public boolean showNumbers = false;
  /**
   * True when accessibility was on at setType; it lets navigateSelection step through items even
   * without numbers.
   */
  public boolean isExternalMode = false;
  /**
   * One-shot flag set on every list load and cleared after the first contact mark is reported.
   */
  public boolean needReportContact = false;
  /**
   * Zero means getBarWidth falls back to the view's own width.
   */
  public int barWidth = 0;
  public final AccessibilityManager accessibilityManager;

  //候选词数据列表
  public List<WordInfo> wordInfos;
  /**
   * Left edge of each item in content coordinates, filled lazily in onDraw and valid only where
   * itemLaidOut is true.
   */
  public int[] itemStarts;
  /**
   * Full hit width of each item: text plus padding on both sides, plus the number column when
   * numbers are shown.
   */
  public int[] itemWidths;
  /**
   * Width of the text alone, measured character by character for words with zhuyin.
   */
  public int[] textWidths;
  /**
   * Marks which entries of the three width arrays hold current values; cleared every frame when
   * numbers are hidden.
   */
  public boolean[] itemLaidOut;

  /**
   * Box for emoji drawables, sized in updateTextSize; onDraw rewrites its bottom for each emoji to
   * keep the aspect ratio.
   */
  public Rect markBounds;
  public final Paint textPaint;
  public final Paint bgPaint;

  /**
   * Reads padding, slop and mark dimensions from resources, builds both paints and computes the
   * text sizes before the first layout.
   */
  public CandidateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    Resources res = context.getResources();
    textColor = res.getColor(R.color.candidate_text_color, null);
    verticalPadding =
        res.getDimensionPixelSize(R.dimen.candidate_vertical_padding);
    textSizeDp = DensityUtils.dpToPx(context, 20);
    scroller = new OverScroller(context);
    //拿到用于实现滑动等的常量
    final ViewConfiguration configuration = ViewConfiguration.get(context);
    //滑动距离判定常量
    touchSlop = res.getDimensionPixelSize(
        R.dimen.candidate_touchSlop);
    dampSlop = res.getDimensionPixelSize(
        R.dimen.candidate_dampSlop);
    //最小fling速度
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    //最大fling速度
    maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    // Maximum overshoot FlingRunnable passes to overScrollBy while a fling runs.
    overflingDistance = configuration.getScaledOverflingDistance();
    //关闭系统的over滑动效果
    setOverScrollMode(OVER_SCROLL_NEVER);
    //候选词标记图标
    contactMarkDrawable = getResources().getDrawable(R.drawable.ic_contact_mark, null);
    getResources().getDrawable(R.drawable.ic_cloudword_candidate, null);
    phraseMarkDrawable = getResources().getDrawable(R.drawable.ic_phrase_mark, null);
    fontContactDrawable =
        getResources().getDrawable(R.drawable.ic_candidate_bar_expand_all_candidate_new, null);
    zoomContactDrawable = getResources().getDrawable(R.drawable.ic_candidate_contact_drawable_zoom,
        null);
    fontContactDrawable1 = getResources().getDrawable(R.drawable.ic_candidate_contact_drawable_font,
        null);
    markTop = getResources().getDimension(R.dimen.candidate_mark_top);
    markRight = getResources().getDimension(R.dimen.candidate_mark_right);
    markBottom = getResources().getDimension(R.dimen.candidate_mark_bottom);
    itemNumDistance = getResources().getDimensionPixelSize(
        R.dimen.candidate_item_num_candidate_item_distance);
    selectTextPaddingTop = getResources()
        .getDimensionPixelSize(R.dimen.candidate_item_select_text_paddingTop);
    selectTextPaddingLeft = getResources()
        .getDimensionPixelSize(R.dimen.candidate_item_select_text_paddingLeft);

    textPaint = new Paint();
    textPaint.setColor(textColor);
    // candidateTextSize is still 0 at this point; updateTextSize below computes and applies the
    // real size.
    textPaint.setTextSize(candidateTextSize);
    textPaint.setAntiAlias(true);
    textPaint.setStrokeWidth(0);
    // Must come after textPaint exists, because it writes the size into it; through
    // getCandidateScale it also sets itemDistance and itemY.
    updateTextSize();

    bgPaint = new Paint();
    bgPaint.setAntiAlias(true);
    bgPaint.setStyle(Paint.Style.FILL);
    setWillNotDraw(false);
    setHorizontalScrollBarEnabled(false);
    setVerticalScrollBarEnabled(false);
    // Used by announceWord to interrupt current speech before speaking a new word.
    accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
  }

  /**
   * Passes through to View.overScrollBy, which adds the delta, clamps against the range plus the
   * allowed overshoot and hands the result to onOverScrolled; it returns true when clamping
   * happened, which ends ScrollRunnable.
   */
  public static boolean overScrollByScroll(CandidateView view, int deltaX, int deltaY,
      int scrollX, int scrollY,
      int scrollRangeX, int scrollRangeY, int maxOverScrollX,
      int maxOverScrollY, boolean isTouchEvent) {
    return view.overScrollBy(deltaX, deltaY, scrollX, scrollY,
        scrollRangeX, scrollRangeY, maxOverScrollX,
        maxOverScrollY, isTouchEvent);
  }

  /**
   * Static access to getScrollRange for FlingRunnable.
   */
  public static int getScrollRangeOf(CandidateView view) {
    return view.getScrollRange();
  }

  /**
   * Same pass-through as overScrollByScroll, used by FlingRunnable with overflingDistance as the
   * allowed overshoot.
   */
  public static boolean overScrollByFling(CandidateView view, int deltaX, int deltaY,
      int scrollX, int scrollY,
      int scrollRangeX, int scrollRangeY, int maxOverScrollX,
      int maxOverScrollY, boolean isTouchEvent) {
    return view.overScrollBy(deltaX, deltaY, scrollX, scrollY,
        scrollRangeX, scrollRangeY, maxOverScrollX,
        maxOverScrollY, isTouchEvent);
  }

  /**
   * Runs when a fling ends or the view sits at scroll 0; if the selected item has left the view,
   * selection moves to the first laid-out item whose start plus itemDistance reaches scrollX.
   * Example: scrollX 300, itemDistance 40 and starts 0, 120, 260, 400 select item 2, since 260 +
   * 40 = 300.
   */
  public static void updateSelectionScroll(CandidateView view) {
    // fling仍在进行且未到两端时不调整选中项
    if (view.scroller.isFinished() || view.getScrollX() < 10
            || view.getScrollX() + view.getWidth() >= view.contentWidth) {
      int startX = 0;
      if (view.selectedIndex == -1) {
        return;
      }
      // An item that is not laid out keeps startX at 0 and is judged at the content start.
      if (view.itemLaidOut.length > 0 && view.itemLaidOut[view.selectedIndex]) {
        startX = view.itemStarts[view.selectedIndex];
      }
      int endx = startX + itemDistance;
      // Only the first itemDistance of the item counts as its extent: it is out of view when that
      // span ends at or past the right edge or before scrollX.
      startX = (endx >= view.getScrollX() + view.getWidth()) ||
              (startX + itemDistance < view.getScrollX())
          ? -1
          : view.selectedIndex;
      if (startX == -1) {
        // The loop keeps scanning, but the startX == -1 check means only the first match is
        // selected.
        for (int i=0;i<view.itemStarts.length;i++){
          if(view.itemLaidOut[i] && view.itemStarts[i]+itemDistance >= view.getScrollX()){
            if(startX == -1){
              startX = i;
              view.setSelected(startX);
            }
          }
        }
      }
      view.invalidate();
    }

    // Queued whether or not the block above ran.
    view.post(new UpdateSelectionScrollRunnable(view));
  }

  private int getBarHeight() {
    return ScreenConfig.barHeight;
  }

  private int getBarWidth() {
    return barWidth == 0 ? getWidth() : barWidth;
  }

  /**
   * The number base is scaled by the same ratio as the candidate text; with base 42 and a scale of
   * 1.1 the result is 46.
   */
  private int getNumTextSize() {
    int defaultTextSize = DimenUtils.instance.getFontSize();
    return (int) (numTextBase * getCandidateScale(defaultTextSize));
  }

  /**
   * Furthest valid scroll; with content 900 and width 720 it is 180, and it is 0 when the content
   * fits.
   */
  private int getScrollRange() {
    return Math.max(0, contentWidth - getWidth());
  }

  /**
   * textSizeDp multiplied by the skin scale, truncated to whole pixels.
   */
  private int getTextSize() {
    return (int) (textSizeDp * getCandidateScale(DimenUtils.instance.getFontSize()));
  }

  /**
   * Notifies the model with the new and old index before storing the new one, and only when they
   * differ; -1 clears the selection.
   */
  private void setSelected(int index) {
    if (selectedIndex != index) {
      if (model != null) {
        model.onSelectionChanged(index, selectedIndex);
      }
      selectedIndex = index;
    }
  }

  /**
   * The scroll range reported to the framework is the width laid out so far, which onDraw updates
   * every frame.
   */
  @Override
  public int computeHorizontalScrollRange() {
    return contentWidth;
  }

  /**
   * Returns false when accessibility is off; otherwise it consumes every hover, announcing on
   * enter and on a move onto a different word.
   */
  @Override
  public boolean dispatchHoverEvent(MotionEvent event) {
    if (event == null || !AccessibilityUtils.isAccessibilityEnabled(getContext())) {
      return false;
    }
    int action = event.getAction();
    int x = (int) event.getX();
    int index = getIndexAt(x);
    if (index >= 0 && index < wordInfos.size()) {
      if (action == MotionEvent.ACTION_HOVER_ENTER) {
        announceWord(wordInfos.get(index));
      } else if (action == MotionEvent.ACTION_HOVER_MOVE) {
        WordInfo wordInfo = wordInfos.get(index);
        if (hoverWord != wordInfo) {
          hoverWord = wordInfo;
          announceWord(wordInfo);
        }
      }
    }
    return true;
  }

  /**
   * The current announcement is interrupted first, so rapid hovering speaks only the latest word.
   */
  public final void announceWord(WordInfo wordInfo) {
    if (!AccessibilityUtils.isAccessibilityEnabled(getContext())) {
      return;
    }
    if (accessibilityManager != null && accessibilityManager.isEnabled()) {
      accessibilityManager.interrupt();
      String announceText = AnnounceHelper.getAnnounceText(getContext(), wordInfo);
      Logger.d("CandidateView",
              "candidate view announceText=" + announceText + " wordInfo=" + wordInfo);
      announceForAccessibility(announceText);
    }
  }

  /**
   * Recomputes the three page indices for a given scroll position. Example: width 300, scrollX 0,
   * starts 0/100/200 and widths 100/100/120 give slot 0 = 0, slot 1 = 1 (ends at 200) and slot 2 =
   * 2 (ends at 320, past 300).
   */
  public final void updatePageBounds(int scrollX) {
    pageBounds[0] = -1;
    pageBounds[1] = -1;
    pageBounds[2] = -1;

    for (int i = 0; i < itemStarts.length; i++) {
      if (!itemLaidOut[i]) {
        continue;
      }
      if (itemStarts[i] + textWidths[i] >= scrollX) {
        if (pageBounds[0] == -1) {
          pageBounds[0] = i;
        }
      }

      // The right edge is clamped to contentWidth, so the last item counts as fully visible when
      // the page extends past the content end.
      int pageRight = getWidth() + scrollX;
      if (pageRight > contentWidth) {
        pageRight = contentWidth;
      }

      if (scrollX <= itemStarts[i] && itemStarts[i] + itemWidths[i] <= pageRight) {
        pageBounds[1] = i;
      }

      if (pageRight <= itemStarts[i] + itemWidths[i]) {
        if (pageBounds[2] == -1) {
          pageBounds[2] = i;
        }
      }
    }
  }

  /**
   * Returns the width of "5" as a fixed number column, or 0 when numbers are hidden. Items at or
   * after scrollX are labelled from 1, counted from firstNumIndex; if item 4 is the first visible,
   * item 6 reads "3". Items left of scrollX get an empty label. textPaint is switched to
   * numTextSize only for this call.
   */
  public final float drawNumber(int index, Canvas canvas, int left, int y, Paint paint) {
    if (!showNumbers) {
      return 0;
    }

    textPaint.setTextSize(numTextSize);
    float viewLen = textPaint.measureText("5");
    String indexSy = "";
    if (itemStarts[index] >= getScrollX() && firstNumIndex == -1) {
      firstNumIndex = index;
      indexSy = "1";

    }
    if (itemStarts[index] >= getScrollX() && firstNumIndex != -1) {
      indexSy = String.valueOf(index - firstNumIndex + 1);
    }
    if (index == selectedIndex) {
      paint.setColor(selectedTextColor);
    } else {
      paint.setColor(numberColor);
    }
    canvas.drawText(indexSy, left, y, textPaint);
    textPaint.setTextSize(candidateTextSize);
    return viewLen;
  }

  /**
   * Fails if called before resetCandidates has set wordInfos.
   */
  public int getCount() {
    return wordInfos.size();
  }

  /**
   * 获取首页词条个数
   */
  public int getFirstPageCount() {
    // pageBounds[2] is the index of the first item that reaches the right edge, which equals the
    // number of items before it; the count is only meaningful when the page starts at item 0, so
    // -1 otherwise.
    if (pageBounds[0] == 0) {
      return pageBounds[2];
    }
    return -1;
  }

  public int getSelectedShowIndex() {
    return selectedIndex;
  }

  /**
   * Estimates how many one-character candidates fit: one glyph plus padding on both sides each.
   * Example: 700 px available, a glyph of 50 and itemDistance 40 give 130 each, so 5. Toolbar
   * padding stands in when this view has none, and 8 is returned when no width is known yet.
   */
  public int getSingleWordNumInFirstLine() {
    float singleWordWidth = textPaint.measureText("单") + itemDistance * 2;
    int totalWidth = getWidth() > 0 ? getWidth() : getBarWidth();
    int paddingStart;
    if (getPaddingStart() > 0) {
      paddingStart = getPaddingStart();
    } else {
      View toolbarView = TopToolbar.holder.contentView;
      paddingStart = toolbarView == null ? 0 : toolbarView.getPaddingStart();
    }
    int paddingEnd = 0;
    if (getPaddingEnd() > 0) {
      paddingEnd = getPaddingEnd();
    } else {
      View toolbarView = TopToolbar.holder.contentView;
      if (toolbarView != null) {
        paddingEnd = toolbarView.getPaddingEnd();
      }
    }
    Logger.d("CandidateView", "totalWidth=" + totalWidth + ",paddingStart=" + paddingStart + ",paddingEnd=" + paddingEnd);
    int availableWidth = totalWidth - paddingStart - paddingEnd;
    if (availableWidth <= 0) {
      return 8;
    }
    return (int) (availableWidth / singleWordWidth);
  }

  /**
   * Draws a rounded background only for pressedIndex: the text span padded by
   * selectTextPaddingLeft and selectTextPaddingTop, with its height taken from the font metrics
   * and centred in the view.
   */
  public final void drawHighlight(int index, Canvas canvas, int left, int width, Paint paint,
      WordInfo wordInfo) {
    KeyboardConfig config = ConfigManager.instance.getConfig();
    int textSize = DimenUtils.instance.getFontSize();
    if (index == pressedIndex) {
      if (wordInfo.source == WordInfo.WORD_SOURCE.CONTACT.ordinal()
          || wordInfo.source == WordInfo.WORD_SOURCE.CLOUD.ordinal()
          || wordInfo.source == 2003) {
        width += itemDistance;
      }
      paint.setColor(selectBackgroundColor);
      float height =
          paint.getFontMetrics().bottom + Math.abs(paint.getFontMetrics().top);
      int rectLeft = left - selectTextPaddingLeft;
      int rectRight = left + width + selectTextPaddingLeft;
      float rectTop = getHeight() / 2 - height / 2 - selectTextPaddingTop;
      float rectBottom = getHeight() / 2 + height / 2 + selectTextPaddingTop;
      // Recommended contact items get 30 extra px on the right in float or game mode at font size
      // 25 or below, and 40 otherwise, with a larger corner radius.
      if (wordInfo.source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal()) {
        RectF rect;
        if(textSize <= 25 && (config.isFloatMode() || config.isGameMode())){
          rect = new RectF(rectLeft, rectTop, rectRight + 30, rectBottom);
        }else{
          rect = new RectF(rectLeft, rectTop, rectRight + 40, rectBottom);
        }
        canvas.drawRoundRect(rect, 15, 15, paint);
      } else {
        canvas.drawRoundRect(new RectF(rectLeft, rectTop, rectRight, rectBottom), 10, 10, paint);
      }
    }
  }

  /**
   * The colour is reapplied on every call, and candidateTextSize is restored if number drawing or
   * zhuyin left another size on the paint.
   */
  public final void drawCandidateText(int index, Canvas canvas, String word, boolean isZhuYin, int left,
      int y, Paint paint) {
    // 部分字体在系统渲染会出现varied colors的问题， 需要根据皮肤给到的文字颜色再设置一遍
    if (index == selectedIndex) {
      paint.setColor(selectedTextColor);
    } else {
      paint.setColor(textColor);
    }
    if(paint.getTextSize() != candidateTextSize){
      paint.setTextSize(candidateTextSize);
    }
    if(isZhuYin){
      // Splitting on the empty string yields one-character strings, so each character is drawn and
      // advanced on its own.
      String[] cArray=word.split("");
      // 括号内的注音以小字号上移绘制
      int myy=y;
      // Characters from "(" through ")" inclusive are drawn at zhuYinTextSize and 25 px higher;
      // the size and baseline are restored after ")".
      for(int k=0;k<cArray.length;k++){
        if(cArray[k].equals("(")){
          paint.setTextSize(zhuYinTextSize);
          myy=y-25;
        }
        canvas.drawText(String.valueOf(cArray[k]), left, myy, paint);
        if(cArray[k].equals(")")){
          paint.setTextSize(candidateTextSize);
          myy=y;
        }
        left += paint.measureText(String.valueOf(cArray[k]));
      }
    }else{
      canvas.drawText(word, left, y, paint);
    }
  }

  public int getPageLastIndex() {
    return pageBounds[2];
  }

  /**
   * Returns the resolved size divided by textSizeDp; for example 66 over 60 gives 1.1. It also
   * resets the static itemDistance and itemY from the fold or normal dimensions, so every text
   * size update re-reads them.
   */
  public final float getCandidateScale(int candidateSize) {
    float candidateScale;

    float size = candidateSize;
    int m = Math.min((int) ((SkinBinder.isLargeScreen ? 0.9f : 1.0f) * size), 23);

    int realSize = DimenUtils.instance.resolveCandidateSize(candidateSize,
        (int) (size * 0.8f), candidateSize, candidateSize);
    Logger.i("CandidateView", "getCandidateScale textSize:" + candidateSize + ",realSize:" + realSize);
    KeyboardConfig config = ConfigManager.instance.getConfig();
    // Fold dimensions apply only in double screen mode outside float mode.
    if (config.isDoubleScreenMode() && !config.isFloatMode()) {
      itemDistance = getResources()
          .getDimensionPixelSize(R.dimen.candidate_item_distance_fold);
      itemY = getResources()
          .getDimensionPixelSize(R.dimen.candidate_item_y_fold);
    } else {
      itemDistance = getResources()
          .getDimensionPixelSize(R.dimen.candidate_item_distance);
      itemY = getResources()
          .getDimensionPixelSize(R.dimen.candidate_item_y);
    }
    candidateScale = realSize * 1.0f / textSizeDp;
    return candidateScale;
  }

  //MotionEvent 转化后的index
  public final int getIndexAt(int x) {
    // x is in view coordinates, so scrollX is added to reach content coordinates. Example: scrollX
    // 200 and x 50 hit an item starting at 240 with width 100. Gaps and items not laid out give
    // -1, and when spans overlap the last match wins.
    int wc = wordInfos.size();
    int index = -1;
    int sx = getScrollX();
    for (int i = 0; i < wc; i++) {
      if (!itemLaidOut[i]) {
        continue;
      }
      int left = itemStarts[i];
      int width = itemWidths[i];
      if (x + sx >= left && x + sx < left + width) {
        index = i;
      }
    }
    return index;
  }

  /**
   * Scrolls forward over 350 ms so item newPos lands at the left edge, only when newPos is below
   * the last index and lies to the right. Example: scrollX 100 and a start of 400 give a delta of
   * 300, which is also pushed onto scrollHistory. keepSelected true uses selectedIndex as the
   * target instead of the next item.
   */
  public final void scrollToNext(boolean keepSelected) {
    int lastIndex = getCount() - 1;
    int newPos = selectedIndex;
    if (!keepSelected) {
      newPos++;
    }
    if (newPos < lastIndex) {
      int delta = itemStarts[newPos] - getScrollX();
      if (delta > 0) {
        // pageBounds are computed for the destination before scrolling starts, so navigation sees
        // the new page at once.
        updatePageBounds(getScrollX() + delta);
        scroller
            .startScroll(getScrollX(), getScrollY(), delta, 0, 350);
        if (scrollRunnable == null) {
          scrollRunnable = new ScrollRunnable();
        }
        // The full scroll range is passed to overScrollBy as the clamp for each animation step.
        scrollRunnable.targetScrollX = getScrollRange();
        postOnAnimation(scrollRunnable);
        scrollHistory.push(delta);
      }
    }
  }

  /**
   * Brings the item before selectedIndex to the left edge. Example: scrollX 500 and a start of 420
   * give a delta of 80, scrolled by -80.
   */
  public final void scrollToPrevious() {
    int newPos = selectedIndex - 1;
    if (newPos >= 0) {
      int delta = getScrollX() - itemStarts[newPos];
      updatePageBounds(getScrollX() - delta);
      scroller
          .startScroll(getScrollX(), getScrollY(), -delta, 0, 350);
      if (scrollRunnable == null) {
        scrollRunnable = new ScrollRunnable();
      }
      scrollRunnable.targetScrollX = getScrollRange();
      postOnAnimation(scrollRunnable);
    }
  }

  /**
   * When the reporter allows it, asks the model for more words and reallocates every layout array,
   * so the next onDraw measures all items again; scroll position and selection are kept. A null
   * reporter does nothing.
   */
  public final void reloadWords() {
    Reporter reporter = AnalyticsHolder.get().reporter;
    if (reporter != null && reporter.canReload()) {
      reporter.onReload();
      model.loadMore();
      wordInfos = model.getCsList();
      itemStarts = null;
      itemWidths = null;
      itemStarts = new int[wordInfos.size()];
      itemWidths = new int[wordInfos.size()];
      needReportContact = true;
      textWidths = new int[wordInfos.size()];
      itemLaidOut = new boolean[wordInfos.size()];
    }
  }

  /**
   * Lays out and draws in one pass: x advances by each item's width and becomes contentWidth at
   * the end. The loop stops once x passes two view widths beyond scrollX, so contentWidth covers
   * only what has been reached and grows as the user scrolls.
   */
  @Override
  public void onDraw(Canvas canvas) {

    if (firstDraw) {
      PerfTracker.tracker.record(PerfTracker.Event.CANDIDATEVIEW_ONDRAW_BEGIN);
    }

    if (canvas != null) {
      super.onDraw(canvas);
    }
    contentWidth = 0;
    if (wordInfos == null) {
      return;
    }
    int count = wordInfos.size();
    Paint paint = textPaint;
    // Baseline that centres the text in the bar, raised by itemY. Example: bar 120, text 40 and
    // ascent -37 give 40 + 37 = 77, and 67 with itemY 10.
    int y = (int) ((getBarHeight() - paint.getTextSize()) / 2f - paint.ascent()) - itemY;

    // Without numbers every item is measured again each frame; with numbers, cached positions stay
    // until the arrays are reallocated.
    if (!showNumbers) {
      Arrays.fill(itemLaidOut, false);
    }

    int x = 0;
    for (int i = 0; i < count; i++) {
      if (canvas == null || x > getWidth() * 2 + getScrollX()) {
        break;
      }

      WordInfo info = wordInfos.get(i);

      // 五笔拆分码绘制
      String word = null;
      // With wubi input present, words that are not from recommendation, not from HwCore and not
      // of source 2003 show their wubi key form instead of the word.
      if (InputManager2.instance.isWuBiPresent()
          && (!info.isFromRecommend() && !info.isFromHwCore) &&
          info.source != 2003) {
        word = info.getWubiKeysWord();
      } else {
        word = info.getWord();
      }

      //如果没有布局完成，优先布局
      if (!itemLaidOut[i]) {
        itemStarts[i] = x;
        textWidths[i] = (int) paint.measureText(word);
        // Zhuyin width is measured per character with the same size switching that
        // drawCandidateText uses, so the measured width matches the drawn text.
        if(info.isNeedZhuYin){
          String[] cArray=word.split("");
          float length=0.0f;
          for(int k=0;k<cArray.length;k++){
            if(cArray[k].equals("(")){
              paint.setTextSize(zhuYinTextSize);
            }
            length += paint.measureText(String.valueOf(cArray[k]));
            if(cArray[k].equals(")")){
              paint.setTextSize(candidateTextSize);
            }
          }
          textWidths[i] = (int) length;
        }else{
          textWidths[i] = (int) paint.measureText(word);
        }
      }
      // Example: text 60 and itemDistance 40 give 140; with numbers, a number column of 20 and
      // itemNumDistance 12 make it 172.
      int width = textWidths[i] + itemDistance * 2;

      float numWidth = 0;
      int itemLeft = x;

      // Runs for every item reached, visible or not, so firstNumIndex is set by the first item at
      // or after scrollX.
      numWidth = drawNumber(i, canvas, itemLeft + itemDistance, y, paint);
      int numRight = (int) (itemLeft + numWidth);

      if (showNumbers) {
        width = (int) (width + numWidth + itemNumDistance);
      }

      // Widths are cached only on first layout, so later frames reuse the stored hit width.
      if (!itemLaidOut[i]) {
        itemWidths[i] = width;
        itemLaidOut[i] = true;
      }

      // The text starts after the number column and the left padding, plus itemNumDistance when
      // numbers are shown.
      int textLeft = numRight + itemDistance;
      if (showNumbers) {
        textLeft += itemNumDistance;
      }

      //水平方向不可见的候选词不绘制
      if (itemLeft + width < getScrollX() || itemLeft >= getScrollX() + getWidth()) {
        // Recommended contact items advance one extra itemDistance for their larger icon; this
        // matches the rule at the loop end, so positions agree whether an item is drawn or
        // skipped.
        if (info.source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal()) {
          x = (int) (x + width + itemDistance);
        } else {
          x = itemLeft + width;
        }
        continue;
      }

      // An emoji is drawn as a drawable at markBounds width with its intrinsic aspect ratio. The
      // canvas is shifted to textLeft and back so markBounds can stay at left 0. Without a
      // drawable it falls back to text.
      if (info.source == WordInfo.WORD_SOURCE.EMOJI.ordinal()) {
        String gifImagePath = EmojiHelper.getEmojiPath(info.getWord());
        Drawable gifDrawable = EmojiHelper.loadDrawable(getContext(), gifImagePath);
        if (gifDrawable != null) {
          float ratio = (float) gifDrawable.getIntrinsicHeight()
              / gifDrawable.getIntrinsicWidth();
          // Example: an intrinsic size of 64×48 gives a ratio of 0.75, so a 40 px box becomes 30
          // px tall.
          markBounds.bottom = markBounds.top +
              (int) ((markBounds.right - markBounds.left) * ratio);
          drawHighlight(i, canvas, textLeft, markBounds.right - markBounds.left, paint, info);
          canvas.translate(textLeft, 0);
          gifDrawable.setBounds(markBounds);
          gifDrawable.draw(canvas);
          canvas.translate(-textLeft, 0);
        } else {
          drawHighlight(i, canvas, textLeft, textWidths[i], paint, info);
          drawCandidateText(i, canvas, word, info.isNeedZhuYin, textLeft, y, paint);
        }
      } else {
        drawHighlight(i, canvas, textLeft, textWidths[i], paint, info);
        drawCandidateText(i, canvas, word, info.isNeedZhuYin, textLeft, y, paint);
        int source = info.source;
        Drawable markDrawable = null;
        int textSize = DimenUtils.instance.getFontSize();
        KeyboardConfig config = ConfigManager.instance.getConfig();
        // Contact marks are tinted with the item's current text colour so they follow selection.
        if (source == WordInfo.WORD_SOURCE.CONTACT.ordinal()) {
          markDrawable = contactMarkDrawable;
          if(i == selectedIndex){
            markColorFilter = new PorterDuffColorFilter(selectedTextColor, PorterDuff.Mode.SRC_ATOP);
          }else{
            markColorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
          }
          if (markDrawable != null) {
            markDrawable.setColorFilter(markColorFilter);
          }
          if (needReportContact) {
            // Reports the contact-shown event once, then clears needReportContact so later frames
            // stay silent until the list is loaded again.
            PluginAgent.aop("CandidateView", "10146", null, this, new Object[]{});
            needReportContact = false;
          }
        } else if ( source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal()) {
          // Outside float and game mode the zoom drawable is used at size 25 and above; inside
          // them fontContactDrawable1 is used at 25 and below.
          if (!config.isFloatMode() && !config.isGameMode()) {
            markDrawable = textSize >= 25 ? zoomContactDrawable : fontContactDrawable;
          } else {
            markDrawable = textSize <= 25 ? fontContactDrawable1 : zoomContactDrawable;
          }
          if(i == selectedIndex){
            markColorFilter = new PorterDuffColorFilter(selectedTextColor, PorterDuff.Mode.SRC_ATOP);
          }else{
            markColorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
          }
          if (markDrawable != null) {
            markDrawable.setColorFilter(markColorFilter);
          }
          if (needReportContact) {
            PluginAgent.aop("CandidateView", "10146", null, this, new Object[]{});
            needReportContact = false;
          }
        } else if (source == 2003) {
          markDrawable = phraseMarkDrawable;
          if (phraseMarkFilter != null && markDrawable != null) {
            markDrawable.setColorFilter(phraseMarkFilter);
          }
        }
        if (markDrawable != null) {
          // Without numbers this lands exactly at the end of the text. Example: itemLeft 200, text
          // 60 and itemDistance 40 give width 140 and translateX 300, which equals textLeft 240
          // plus 60.
          int translateX = numRight + width - itemDistance;
          if (source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal()) {
            canvas.translate(translateX, 0);
            // Bounds are relative to translateX and chosen first by float or game mode, then by
            // double screen or non-large screen, then by font size compared with 25.
            if (config.isFloatMode() || config.isGameMode()) {
              Logger.d("CandidateView", " drawMark Float or GameMode textSize = " + textSize);
              if (textSize > 25) {
                markDrawable.setBounds(-20, (int) markTop + 11, (int) markRight + 18, (int) (markBottom * 2.41));
              } else {
                markDrawable.setBounds(-8, (int) markTop + 8, (int) markRight + 2,  (int) (markBottom * 1.58) + 10);
              }
            } else {
              if (config.isDoubleScreenMode() || !SkinBinder.isLargeScreen) {
                Logger.d("CandidateView", " drawMark isDoubleScreenMode or isPad  textSize = " + textSize);
                if (textSize > 25) {
                  markDrawable.setBounds(-16, (int) markTop + 18, (int) markRight + 14,  (int) (markBottom * 2.2));
                } else {
                  markDrawable.setBounds(-14, (int) markTop + 5, (int) markRight + 12,  (int) (markBottom * 1.75));
                }
              } else {
                Logger.d("CandidateView", " drawMark textSize = " + textSize);
                if (textSize < 25) {
                  markDrawable.setBounds(-10, (int) markTop + 6, (int) markRight + 10, (int) markBottom * 2);
                } else if (textSize == 25) {
                  markDrawable.setBounds(-14, (int) markTop + 8, (int) markRight + 14,  (int) (markBottom * 2.1));
                } else {
                  markDrawable.setBounds(-26, (int) markTop + 11, (int) markRight + 20, (int) (markBottom * 2.8));
                }
              }
            }
            markDrawable.draw(canvas);
            canvas.translate(-translateX, 0);
          } else if (source == WordInfo.WORD_SOURCE.CONTACT.ordinal()) {
            // In game or float mode the contact mark is drawn smaller by scaling its bounds by
            // 0.85 or 0.9.
            canvas.translate(translateX, 0);
            if (config.isGameMode() || config.isFloatMode()) {
              markDrawable
                  .setBounds(0, (int) (markTop * 0.9),
                      (int) (markRight * 0.85),
                      (int) (markBottom * 0.85));
            } else {
              markDrawable
                  .setBounds(0, (int) markTop, (int) markRight, (int) markBottom);
            }
            markDrawable.draw(canvas);
            canvas.translate(-translateX, 0);
          } else {
            canvas.translate(translateX, 0);
            markDrawable
                .setBounds(0, (int) markTop, (int) markRight,
                    (int) markBottom);
            markDrawable.draw(canvas);
            canvas.translate(-translateX, 0);
          }
        }
      }

      int i1 = SoftKeyboardView.TWO_DP_PX;

      // Same advance rule as for skipped items, keeping the layout consistent across frames.
      if (info.source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal()) {
        x = (int) (x + width + itemDistance);
      } else {
        x = itemLeft + width;
      }
    }
    // Width of everything reached this frame; it feeds getScrollRange and the edge checks in
    // onTouchEvent.
    contentWidth = x;
    // Reset so the next frame finds its first numbered item again from the new scroll position.
    firstNumIndex = -1;
    if (firstDraw) {
      PerfTracker.tracker.record(PerfTracker.Event.CANDIDATEVIEW_ONDRAW_END);
      // Perf events fire only for the first draw after each resetCandidates, which sets the flag
      // back to true.
      firstDraw = !firstDraw;
    }
  }

  /**
   * The height is the text size plus verticalPadding; a width of 50 is only the desired minimum,
   * resolved against the parent's spec.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int desiredHeight = (int) textPaint.getTextSize() + verticalPadding;
    final int desiredWidth = 50;

    setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
        resolveSize(desiredHeight, heightMeasureSpec));
  }

  /**
   * Applies the position computed by overScrollBy without further clamping, so damped positions
   * beyond the edges are kept.
   */
  @Override
  public void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
      boolean clampedY) {
    if (!scroller.isFinished()) {
      scrollTo(scrollX, scrollY);
    } else {
      super.scrollTo(scrollX, scrollY);
    }
  }

  /**
   * Forwards the horizontal and vertical change to the PluginAgent hook and logs it.
   */
  @Override
  public void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    int dx = l - oldl;
    int dy = t - oldt;

    PluginAgent.aop("CandidateView", "onScrolled", null, this,
        new Object[]{dx, dy});
    Logger.i("CandidateView", "onScrolled dx:" + dx + ",dy:" + dy);

  }

  /**
   * Consumes every event whenever the scroller exists, with perf markers around down and up. Every
   * event is fed to a single VelocityTracker that is reused across gestures.
   */
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      PerfTracker.tracker.recordWithData(PerfTracker.Event.KEY_CLICK_CANDIDATE_BEGIN,
              PerfTracker.buildExtras());
    } else if (ev.getAction() == MotionEvent.ACTION_UP) {
      PerfTracker.tracker.record(PerfTracker.Event.KEY_CLICK_CANDIDATE_BEGIN_UP);
    }
    if (scroller == null) {
      return false;
    }
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    if(velocityTracker!=null){
      velocityTracker.addMovement(ev);
    }
    int action = ev.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // isDragging starts true only when no fling was running; a touch that stops a fling must
        // travel beyond touchSlop before it drags.
        longPressTriggered = false;
        //判断并记录按下位置的索引
        downX = (int) ev.getX();
        downY = ev.getY();
        isScrolling = false;
        //OverScroller finished或未完成，是否正在执行动画
        isDragging = scroller.isFinished();
        if (!scroller.isFinished()) {
          scroller.abortAnimation();
        }
        int pointerIndex = ev.getActionIndex();
        activePointerId =
            ev.getPointerId(pointerIndex);
        touchDownX =
            ev.getX(pointerIndex);
        lastTouchX = touchDownX;
        overScrollOffset = 0;
        downScrollX = getScrollX();
        // The touched item becomes both selected and pressed, so it is highlighted at once; a
        // touch between items clears both.
        setSelected(getIndexAt(downX));
        pressedIndex = getIndexAt(downX);
        invalidate();
        if (longPressRunnable == null) {
          longPressRunnable = new LongPressRunnable();
        }
        // The long press fires after 900 ms unless a move or release removes it first.
        postDelayed(longPressRunnable, 900);
        // Sound and vibration play only when the touch hits a candidate.
        if (selectedIndex >= 0) {
          SkinHolder.skin.playDefaultSound();
          SkinHolder.skin.playVibrator();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
          int activePointerIndex = ev
              .findPointerIndex(activePointerId);
          if (activePointerIndex == -1) {
            break;
          }
          float x = ev.getX(activePointerIndex);
          float deltaX = lastTouchX - x;
          float deltaXFromDown = x - touchDownX;
          //判断是否正在滑动
          if (Math.abs(deltaXFromDown) > touchSlop) {
            isScrolling = true;
            if (deltaXFromDown < 0) {
              hasLeftDrag = true;
            }
            removeLongPressCallback();
          }
          //判断取消长按单击
          if (Math.abs(ev.getY(activePointerIndex) - downY) > touchSlop) {
            isScrolling = true;
            removeLongPressCallback();
          }
          // Left-edge damping: at or before scroll 0, with the finger moving right by more than
          // dampSlop. per falls from 1 to 0 as the total travel nears the view width, so the
          // damping falls from 0.5 to 0.25. Example: width 1000 and travel 200 give 0.45, and
          // deltaX -30 gives scrollTo(-13). lastTouchX is not updated here, so deltaX is the
          // travel since the last normal drag step and scrollTo stays absolute.
          if (getScrollX() <= 0 && deltaX < 0
                  && Math.abs(deltaX) > dampSlop) {
            float per = 0;
            if (deltaXFromDown < 0) {
              deltaXFromDown *= -1f;
            }
            if (!(deltaXFromDown > getWidth())) {
              per = ((getWidth() - deltaXFromDown) / (float) getWidth());
            }
            float dampping = (float) ((float) (per * 0.25) + 0.25);
            overScrollOffset = deltaX * dampping;
            scrollState = 1;
            scrollTo((int) overScrollOffset, 0);
          } else if (contentWidth >= getWidth()
                  && getScrollX() >= contentWidth - getWidth()
                  && deltaX > 0) {
            if (hasLeftDrag) {
              reloadWords();
            }
            float per = 0;
            if (deltaXFromDown < 0) {
              deltaXFromDown *= -1f;
            }
            if (!(deltaXFromDown > getWidth())) {
              per = ((getWidth() - deltaXFromDown) / (float) getWidth());
            }
            float dampping = (float) ((float) (per * 0.25) + 0.25);
            overScrollOffset = deltaX * dampping;
            scrollState = 2;
            scrollTo((int) (contentWidth - getWidth() + overScrollOffset),
                0);
          } else {
            // The first move beyond touchSlop starts a drag and subtracts the slop so the content
            // does not jump; deltaX 30 with slop 8 scrolls 22.
            if (!isDragging && Math.abs(deltaX) > touchSlop) {
              isDragging = true;
              // remove touchSlop
              if (deltaX > 0) {
                deltaX -= touchSlop;
              } else {
                deltaX += touchSlop;
              }
              // a new drag starts, clear scroll history
              if (scrollHistory != null) {
                scrollHistory.clear();
              }
            }
            if (isDragging) {
              // A range of getScrollRange with no overshoot keeps a normal drag within 0 and the
              // content end.
              overScrollBy((int) deltaX, 0, getScrollX(), 0,
                  getScrollRange(),
                  0, 0, 0, true);
              lastTouchX = x;
              scrollState = 3;
            }
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        pressedIndex = -1;
        pointerIndex = ev.findPointerIndex(activePointerId);
        if (-1 != pointerIndex) {
          float x = ev.getX(pointerIndex);
          float deltaX = touchDownX - x;
          // Left swipe: the gesture started near scroll 0 and the finger ended more than 100 px
          // left of where it went down.
          if (downScrollX < 10 && deltaX > 100) {
            model.onSwipeLeft();
          }
        }

        // A release that neither scrolled nor long-pressed counts as a click on selectedIndex;
        // cloud words go to a separate model callback.
        if (!isScrolling && !longPressTriggered) {
          removeLongPressCallback();
          if (selectedIndex >= 0) {
            WordInfo info = wordInfos.get(selectedIndex);
            if (model != null) {
              if (info.isCloudWord()) {
                model.onCloudWordClick(selectedIndex, info);
              }else{
                model.onCandidateClick(selectedIndex);
                if(info.source == WordInfo.WORD_SOURCE.CONTACT.ordinal() || info.source == WordInfo.WORD_SOURCE.RECOMMEND_CONTACT_INFO.ordinal()) {
                  PluginAgent.aop("CandidateView", "10147", null, this,
                          new Object[]{});
                  Logger.i("CandidateView", "contactClick");
                }

              }
            }
          }
        } else {
          removeLongPressCallback();
          // The scroll jumps back to 0 while a 600 ms TranslateAnimation starts at the old offset,
          // so the content slides back; scrollX -40 starts the animation at 40.
          if (scrollState == 1) {
            TranslateAnimation overAnimation = new TranslateAnimation(-getScrollX(), 0,
                0, 0);
            overAnimation.setDuration(600);
            overAnimation.setFillAfter(true);
            overAnimation.setInterpolator(new EaseOutQuintInterpolator());
            setAnimation(overAnimation);
            scrollTo(0, 0);
          } else if (scrollState == 2) {
            // The right edge springs back the same way, from the overshoot beyond contentWidth -
            // width.
            int overScrollX = (int) (contentWidth - getWidth());
            int overAnimationPer = (int) ((float) getScrollX() - overScrollX);
            TranslateAnimation overAnimation = new TranslateAnimation(-overAnimationPer,
                0, 0, 0);
            overAnimation.setDuration(600);
            overAnimation.setFillAfter(true);
            overAnimation.setInterpolator(new EaseOutQuintInterpolator());
            setAnimation(overAnimation);
            scrollTo(overScrollX, 0);
          } else if (isDragging) {
            int lastTouchIndex = getIndexAt(downX);
            final VelocityTracker velocity = velocityTracker;
            // Velocity in pixels per second, capped at maxFlingVelocity; a fling starts only above
            // minFlingVelocity.
            velocity.computeCurrentVelocity(1000, maxFlingVelocity);
            final int initialVelocity =
                (int) velocity
                    .getXVelocity(activePointerId);
            boolean toFling =
                (Math.abs(initialVelocity) > minFlingVelocity);
            if (toFling) {
              if (hasLeftDrag) {
                reloadWords();
              }
              if (flingRunnable == null) {
                flingRunnable = new FlingRunnable();
              }
              // The scroller runs in its own coordinate space, starting at 0 for one direction and
              // at Integer.MAX_VALUE for the other so it never hits a bound; FlingRunnable applies
              // only the change between its successive positions.
              flingTargetX = -initialVelocity >= 0 ? 0 : Integer.MAX_VALUE;
              scroller.fling(flingTargetX, 0, -initialVelocity, 0, 0,
                      Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
              postOnAnimation(flingRunnable);
            } else {
              // Without a fling, pressing beyond 70% of the list triggers a reload; with 20 items,
              // index 15 gives 0.75.
              if (((float) lastTouchIndex / wordInfos.size()) > 0.7) {
                if (hasLeftDrag) {
                  reloadWords();
                }
              }
            }
            isDragging = false;
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            lastTouchX = 0;
          }
          scrollState = 0;
          invalidate();
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        // A cancel clears the press and long-press state but keeps the selection and the scroll.
        pressedIndex = -1;
        removeLongPressCallback();
        longPressTriggered = false;
        break;
    }

    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      PerfTracker.tracker.record(PerfTracker.Event.KEY_CLICK_CANDIDATE_END);
    } else if (ev.getAction() == MotionEvent.ACTION_UP) {
      PerfTracker.tracker.record(PerfTracker.Event.KEY_CLICK_CANDIDATE_END_UP);
    }
    return true;
  }

  /**
   * Resolves mark, text, number and selection colours from skin styles, with resource colours as
   * fallbacks. In a custom theme, the theme text colour tints every mark and the resource colours
   * replace the selection colours.
   */
  public void updateTheme() {
    int contactTextColor = this.getResources().getColor(R.color.contact_default_color, null);
    StyleLoader mSkinUtils = SkinHolder.skin;
    if (mSkinUtils.isCustomTheme()) {
      ThemeInfo mThemeInfo = mSkinUtils.loadCurrentThemeInfo();
      if (mThemeInfo != null) {
        contactTextColor = ThemeColors.toColor(mThemeInfo.getmThemeTextColor());
      }
    }

    CombinationStyle combinationStyleContact = mSkinUtils.loadAllStyle("Candidate_Word_Contact_Mark");
    CombinationStyle combinationStyleCloud = mSkinUtils.loadAllStyle("Candidate_Word_Cloud_Mark");
    CombinationStyle combinationStylePhrase = mSkinUtils.loadAllStyle("Candidate_Word_Phrase_Mark");

    if (combinationStyleContact != null && combinationStyleContact.getmStyleAttribute() != null) {
      contactMarkColor = mSkinUtils.isCustomTheme()
              ? contactTextColor : combinationStyleContact.getmStyleAttribute()
              .getBackgroundColor(this.getResources().getColor(
                      R.color.contact_default_color, null));
    }
    if (combinationStyleCloud != null && combinationStyleCloud.getmStyleAttribute() != null) {
      cloudMarkColor = mSkinUtils.isCustomTheme()
              ? contactTextColor : combinationStyleCloud.getmStyleAttribute()
              .getBackgroundColor(this.getResources().getColor(
                      R.color.contact_default_color, null));
    }
    if (combinationStylePhrase != null && combinationStylePhrase.getmStyleAttribute() != null) {
      phraseMarkColor = mSkinUtils.isCustomTheme()
              ? contactTextColor : combinationStylePhrase.getmStyleAttribute()
              .getBackgroundColor(this.getResources().getColor(
                      R.color.contact_default_color, null));
    }
    new PorterDuffColorFilter(contactMarkColor, PorterDuff.Mode.SRC_ATOP);
    new PorterDuffColorFilter(cloudMarkColor, PorterDuff.Mode.SRC_ATOP);
    phraseMarkFilter = new PorterDuffColorFilter(phraseMarkColor, PorterDuff.Mode.SRC_ATOP);

    CombinationStyle mCombinationStyle = mSkinUtils.loadAllStyle("CandidateBar_Text");
    //选择的候选词文字状态
    if (mCombinationStyle != null && mCombinationStyle.getmStyleAttribute() != null) {
      selectedTextColor = mCombinationStyle.getmStyleAttribute().getmTextColorPress();
      selectBackgroundColor =
          mCombinationStyle.getmStyleAttribute().getTextSelectBackgroundColorPress();
      textColor = mCombinationStyle.getmStyleAttribute().getmTextColor();
      fontFamilyPath = mCombinationStyle.getmStyleAttribute().getFontFamilyPath();
    }
    // 设置文本颜色
    if (textColor == -1 ||
        InputManager2.instance.getCurrentPresentType() == 30) {
      if (!mSkinUtils.isCustomTheme()) {
        textColor = this.getResources().getColor(R.color.candidate_text_color, null);
      }
    }

    numberColor = this.getResources().getColor(R.color.candidate_number_color, null);

    if (selectedTextColor == -1 || mSkinUtils.isCustomTheme()) {
      selectedTextColor = getResources().getColor(R.color.candidate_text_click_color, null);
    }
    if (selectBackgroundColor == -1 || mSkinUtils.isCustomTheme()) {
      selectBackgroundColor =
          getResources().getColor(R.color.candidate_text_select_background_color, null);
    }
    numberColor = this.getResources().getColor(R.color.candidate_number_color, null);

    // 仅加载皮肤目录或主题目录下的字体
    Paint paint = textPaint;
    String path = fontFamilyPath;
    // A typeface is loaded only from the three accepted locations; other non-empty paths leave the
    // current typeface, and an empty path restores the default.
    if (!TextUtils.isEmpty(path)) {
      if (path.startsWith("skin/")) {
        paint.setTypeface(FontLoader.instance.loadTypeface(path));
      } else if (path.contains("/.vivoime/")) {
        paint.setTypeface(FontLoader.instance.loadTypeface(path));
      } else if (path.startsWith("/data/bbkcore/bbkthemeres/inputmethod/inputmethod/")) {
        paint.setTypeface(FontLoader.instance.loadTypeface(path));
      }
    } else {
      paint.setTypeface(null);
    }
  }

  /**
   * Also clears longPressTriggered, so a later release can count as a click.
   */
  public final void removeLongPressCallback() {
    if (longPressRunnable != null) {
      removeCallbacks(longPressRunnable);
    }
    longPressTriggered = false;
  }

  /**
   * Forward selects the item after the last fully visible one and scrolls it to the left edge,
   * reloading first when the page starts beyond 70% of the list. Backward selects the item before
   * the first visible one when that index is above 0, then scrolls back from the selection.
   */
  public void moveSelection(int direction) {
    if (direction > 0 && ((float) pageBounds[0] / wordInfos.size()) > 0.7) {
      reloadWords();
    }

    int lastIndex = getCount() - 1;
    if (direction > 0) {
      if (pageBounds[1] < lastIndex) {
        int newIndex = pageBounds[1] + 1;
        // With no fully visible item, slot 1 is -1 and the next item after the selection is used
        // instead.
        if (pageBounds[1] == -1) {
          newIndex = selectedIndex + 1;
        }

        setSelected(newIndex);
        scrollToNext(true);
      }
    } else {
      if (pageBounds[0] - 1 > 0) {
        setSelected(pageBounds[0] - 1);
      }
      scrollToPrevious();
    }
  }

  /**
   * Navigate candidate selection.
   *
   * @param direction navigation direction [-1, 1]
   * @return the selected index after navigation
   */
  public int navigateSelection(int direction) {
    if (!showNumbers && !isExternalMode) {
      // 非全部候选词， 不支持上下选择
      return selectedIndex;
    }
    // Steps one item and clamps to 0 and to count - 1. Scrolling happens before setSelected, so
    // scrollToNext(false) still reads the old index plus one. Example: pageBounds 3 and 7 with the
    // selection at 7 stepping forward scrolls item 8 to the left edge.
    int selection = selectedIndex;
    if (direction < 0) {
      selection--;
      if (selection < 0) {
        setSelected(0);
        return 0;
      }
    }
    if (direction > 0) {
      selection++;
      // Moving past the last item keeps the selection on the last item.
      if (selection >= getCount()) {
        selection = getCount() - 1;
        setSelected(selection);
        return selection;
      }
    }

    if (selection >= pageBounds[0] && selection <= pageBounds[1]) {
      invalidate();
    } else if (selection < pageBounds[0] && getScrollX() > 0) {
      scrollToPrevious();
    } else {
      scrollToNext(false);
    }

    setSelected(selection);

    // Stepping beyond 70% of the list asks for more words.
    if (selection > 0 && ((float) selection / wordInfos.size()) > 0.7) {
      reloadWords();
    }
    return selection;
  }

  public void setBarWidth(int barWidth) {
    this.barWidth = barWidth;
  }

  public void setModel(CandidateModel model) {
    this.model = model;
  }

  /**
   * A fresh scrollHistory is created only in numbered or accessibility mode. The number base
   * switches to the external dimension and takes effect at the next updateTextSize.
   */
  public void setType(boolean showNumbers) {
    this.showNumbers = showNumbers;
    isExternalMode = AccessibilityUtils.isAccessibilityEnabled(getContext());
    if (showNumbers || isExternalMode) {
      scrollHistory = new Stack<>();
      if (showNumbers) {
        numTextBase = getResources()
            .getDimensionPixelSize(R.dimen.candidate_external_num);
      }
    }
  }

  /**
   * Cancels any fling, pulls the list from the model, reallocates the layout arrays and resets the
   * scroll. Selection becomes 0 when fromStart, otherwise -1.
   */
  public void resetCandidates(boolean fromStart, boolean forceEtxTailVisible) {
    if (!scroller.isFinished()) {
      scroller.abortAnimation();
    }

    selectedIndex = -1;
    pressedIndex = -1;
    if (fromStart) {
      selectedIndex = 0;
    }

    wordInfos = model.getCsList();
    itemStarts = null;
    itemWidths = null;
    itemStarts = new int[wordInfos.size()];
    itemWidths = new int[wordInfos.size()];
    needReportContact = true;

    textWidths = new int[wordInfos.size()];
    itemLaidOut = new boolean[wordInfos.size()];
    Arrays.fill(itemLaidOut, false);

    if (wordInfos.size() > 0) {
      WordInfo word = wordInfos.get(0);
      String txt = null;
      if (InputManager2.instance.isWuBiPresent()
          && !word.isFromRecommend() && !word.isFromHwCore &&
          word.source != 2003) {
        txt = word.getWubiKeysWord();
      } else {
        txt = word.getWord();
      }
      // Only the first item is measured here, because nothing is laid out yet. Example: a first
      // item of 900 including padding on a 720 bar scrolls to 180 so its tail shows.
      float firstItemStart = textPaint.measureText(txt);
      firstItemStart = firstItemStart + itemDistance * 2;

      // 首个候选过长时滚动到其尾部
      if (forceEtxTailVisible) {
        if (firstItemStart > getBarWidth()) {
          float sx = firstItemStart - getBarWidth();
          scrollTo((int) sx, 0);
        } else {
          scrollTo(0, 0);
        }
      } else {
        scrollTo(0, 0);
      }
    }

    invalidate();
    // Posted after invalidate, so it runs after this reset has been queued for drawing.
    post(new PostResetRunnable(this));

    firstDraw = true;
  }

  /**
   * Zhuyin text is 60% of the candidate size, so 50 becomes 30. The mark box is the resolved base
   * times fontSize / 20, so 25 at font size 24 gives 30, centred vertically in the bar.
   */
  public void updateTextSize() {
    candidateTextSize = getTextSize();
    zhuYinTextSize = (int) (candidateTextSize * 0.6f);
    textPaint.setTextSize(candidateTextSize);

    //候选条数字
    numTextSize = getNumTextSize();

    getResources().getDimension(R.dimen.candidate_emoji_size);
    if (markBounds == null) {
      markBounds = new Rect();
    }
    float fontSize = DimenUtils.instance.getFontSize();
    int markLen = (int) (DimenUtils.instance.resolveValue(25, 22, 16, 25) * (fontSize / 20));
    markBounds.left = 0;
    markBounds.right = markLen;
    markBounds.top = (getBarHeight() - markLen) / 2;
    markBounds.bottom = markBounds.top + markLen;
  }

  /**
   * Steps the scroller and applies each change through overScrollBy with targetScrollX as the
   * range and no overshoot; it reposts until the scroller stops or a step is clamped.
   */
  public class ScrollRunnable implements Runnable {

    public int targetScrollX;

    @Override
    public void run() {
      if (!scroller.computeScrollOffset()) {
        return;
      }
      int oldX = getScrollX();
      int newX = scroller.getCurrX();
      int delta = newX - oldX;
      final boolean overScrolled = CandidateView.overScrollByScroll(CandidateView.this, delta, 0,
          oldX, 0,
          this.targetScrollX, 0, 0, 0,
          false);
      if (!overScrolled) {
        invalidate();
        postOnAnimation(this);
      }
    }

  }

  /**
   * Moves the view by the change between the last recorded and the current scroller position,
   * capped at one view width minus padding minus 1 per frame (719 for a 720 px view). It continues
   * while the scroller runs and the view is not at 0, then lets updateSelectionScroll fix the
   * selection.
   */
  public class FlingRunnable implements Runnable {

    @Override
    public void run() {
      int maxStep;
      final OverScroller scroller = CandidateView.this.scroller;
      boolean more = scroller.computeScrollOffset();
      final int x = scroller.getCurrX();
      int delta = flingTargetX - x;
      if (delta > 0) {
        maxStep = getWidth() - getPaddingLeft() - getPaddingRight() - 1;
        delta = Math.min(maxStep, delta);
      } else {
        maxStep = getWidth() - getPaddingLeft() - getPaddingRight() - 1;
        delta = Math.max(-maxStep, delta);
      }
      if (more && getScrollX() != 0) {
        CandidateView.overScrollByFling(CandidateView.this, -delta, 0,
            getScrollX(), 0,
            getScrollRangeOf(CandidateView.this), 0, overflingDistance, 0,
            false);
        flingTargetX = x;
        CandidateView.this.postOnAnimation(this);
      }

      if (!more || getScrollX() == 0) {
        CandidateView.updateSelectionScroll(CandidateView.this);
      }
    }

  }

  /**
   * Sets longPressTriggered before calling the model, so the following ACTION_UP does not also
   * click.
   */
  public final class LongPressRunnable implements Runnable {

    @Override
    public void run() {
      if (model != null) {
        longPressTriggered = true;
        model.onCandidateLongPress(selectedIndex);
      }
    }
  }

  /**
   * Ease-out curve 1 - (1 - t)^5; at t = 0.5 it gives 0.96875, so most of the movement happens
   * early.
   */
  public static class EaseOutQuintInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
      float v = 1.0f - input;
      return 1.0f - v * v * v * v * v;
    }
  }
}
