/*
 * Lays out a horizontal row of items with a sliding block that marks the current one. The block is
 * always child 0 and each configured item is a TextView after it, so item i is child i + 1
 * throughout. Items are chained from the parent start, each as wide as the block. Drags follow
 * dispatchTouchEvent, then onTouch, findNearestItem and selectItem, while clicks go from onClick
 * to selectItem. selectItem restyles the items, moves or animates the block, and reports a changed
 * position to the SubModelSelectListener, using the shared currentPosition so that each change is
 * reported once.
 */
package com.vivo.evmevik.main.widget;

import app.lazy.SynchronizedLazy;

import files.FileUtils;

import app.util.AccessibilityUtils;
import app.util.UiUtils;

import app.dialog.ThemedBackgroundView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.activity.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.main.R;

import app.compat.StringLogHelper;

import strings.StringUtils;

import java.util.List;

import main.guide.SubModelSelectListener;



import app.ui.AppContext;

public final class SubModelSelectView extends ConstraintLayout implements View.OnClickListener, View.OnTouchListener {
    public static final int INITIAL_INDEX = 0;
    /**
     * Created on first use through getMPathInterpolator and then reused for every block animation.
     */
    public final kotlin.Lazy pathInterpolator = kotlin.LazyKt.lazy(() -> new PathInterpolator(0.3f, 0.977f, 0.32f, 1.0f));
    /**
     * Read once from the submodel_items attribute, with a default of 0. It fixes the number of
     * TextViews and the list size that setItemTexts requires.
     */
    public final int itemCount;
    /**
     * Default of 76dp converted to pixels and rounded by adding 0.5 before truncating; at density
     * 2.75 this gives 209.0 + 0.5, which truncates to 209. The item_width attribute can override
     * it.
     */
    public int itemWidth = (int) ((76 * StringUtils.getDisplayMetrics(CommonApplication.Companion).density) + 0.5f);
    public int itemHeight = (int) ((32 * AppContext.getApplication2().getResources().getDisplayMetrics().density) + 0.5f);
    /**
     * Default of 24dp. With an item height of 32dp at density 3, the two heights are 96px and
     * 72px, and the constructor's margin is (96 - 72) / 2 = 12px.
     */
    public int blockHeight = (int) ((24 * AppContext.getApplication2().getResources().getDisplayMetrics().density) + 0.5f);
    public int defaultSelectItem;
    /**
     * Stays -1 until the first reported selection, so the first selectItem call with sendEvent or
     * animate always notifies the listener.
     */
    public int currentPosition;
    public ColorStateList itemTextColor;
    public final b_2 syncRunnable;
    /**
     * Drag state for onTouch: downX is the raw x of the previous event and deltaX is the movement
     * since then.
     */
    public float deltaX;
    public float downX;
    /**
     * Set on each ACTION_DOWN in dispatchTouchEvent and kept for the rest of that gesture.
     */
    public boolean touchInsideFirst;
    public SubModelSelectListener selectListener;

    public SubModelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.currentPosition = -1;
        this.itemTextColor = AppContext.getApplication2().getResources().getColorStateList(R.color.main_model_text_item_textcolor, null);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SubModelSelectView);
        this.itemCount = a.getInt(R.styleable.SubModelSelectView_submodel_items, 0);
        // Dimension attributes come back as floats and are truncated; the field defaults above
        // apply when an attribute is absent.
        this.itemWidth = (int) a.getDimension(R.styleable.SubModelSelectView_item_width, (float) this.itemWidth);
        this.itemHeight = (int) a.getDimension(R.styleable.SubModelSelectView_item_height, (float) this.itemHeight);
        this.defaultSelectItem = a.getInt(R.styleable.SubModelSelectView_default_select_item, this.defaultSelectItem);
        this.blockHeight = (int) a.getDimension(R.styleable.SubModelSelectView_block_height, (float) this.blockHeight);
        ColorStateList colorState = a.getColorStateList(R.styleable.SubModelSelectView_item_text_color);
        // getColorStateList returns null when the attribute is not set, so the resource color
        // state list read earlier is kept.
        this.itemTextColor = colorState != null ? colorState : this.itemTextColor;
        // A TypedArray must be recycled once the last value has been read.
        a.recycle();
        Drawable drawable = AppContext.getApplication2().getResources().getDrawable(R.drawable.main_background_translate, null);
        setBackground(drawable);
        Context viewContext = getContext();
        int secondColor = com.vivo.evmevik.common.R.color.cm_white;
        int padding = R.drawable.main_gender_translate;
        Drawable drawable2 = AppContext.getApplication2().getResources().getDrawable(padding, null);
        // Sliding selection block; it is always child 0, the item texts follow it
        ThemedBackgroundView view2 = new ThemedBackgroundView(viewContext);
        view2.useSystemColor = true;
        view2.nightMode = true;
        view2.applyStyle(secondColor, false, false, drawable2);
        // Ids come from hashCode. onClick and onTouch compare against these ids to tell the block
        // and the items apart.
        view2.setId(view2.hashCode());
        // The block's width equals itemWidth, so it covers exactly one item. It is only centered
        // vertically and gets no horizontal constraint.
        ConstraintLayout.LayoutParams blockParams = new ConstraintLayout.LayoutParams(this.itemWidth, this.blockHeight);
        blockParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        blockParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        // Accessibility services skip the block.
        view2.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Only the block gets this touch listener; the items get the click listener instead.
        view2.setOnTouchListener(this);
        addView(view2, blockParams);
        // Half the height difference between item and block, used as the first item's start margin
        // and the last item's end margin.
        int size = (this.itemHeight - this.blockHeight) / 2;
        int size2 = this.itemCount;
        for (int i = 0; i < size2; i++) {
            Context itemContext = getContext();
            TextView view3 = new TextView(itemContext);
            view3.setOnClickListener(this);
            view3.setGravity(Gravity.CENTER);
            view3.setPadding(20, 0, 20, 0);
            view3.setSingleLine();
            view3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            Context applicationContext = view3.getContext().getApplicationContext();
            // At font level 4 or higher the text is set to 12sp instead of 14sp.
            if (UiUtils.getCurFontLevel(applicationContext) >= 4) {
                view3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            }
            view3.setIncludeFontPadding(false);
            view3.setId(view3.hashCode());
            view3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            view3.setTextColor(this.itemTextColor);
            UiUtils.setFontWeight(view3, "VIVO_60");
            int referenceId;
            // At iteration i the children are the block plus i items, so getChildAt(i) is the
            // previous item. The first item uses 0 instead, which equals ConstraintLayout's
            // PARENT_ID and ties it to the parent start.
            if (i == 0) {
                referenceId = 0;
            } else {
                referenceId = getChildAt(i).getId();
            }
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(this.itemWidth, this.itemHeight);
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            // With a single item this branch wins, so that item is never tied to the parent end.
            if (i == 0) {
                params.startToStart = referenceId;
                params.setMarginStart(size);
            } else if (i == this.itemCount - 1) {
                params.startToEnd = referenceId;
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                params.setMarginEnd(size);
            } else {
                params.startToEnd = referenceId;
            }
            addView(view3, params);
            AccessibilityUtils.setAccessibilityNoneDelegate(view3);
        }
        // Posted after all children exist; onDetachedFromWindow removes it if it is still pending.
        this.syncRunnable = new b_2(22, this);
        post(this.syncRunnable);
    }

    private final PathInterpolator getMPathInterpolator() {
        return (PathInterpolator) this.pathInterpolator.getValue();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN.
        Integer num = event != null ? event.getAction() : null;
        if (num != null && num == 0) {
            View firstChild = getChildAt(0);
            int[] array = new int[2];
            // Compares the screen-space raw x with the block's on-screen span. A block at screen x
            // 100 with width 209 accepts raw x from 100 to 309.
            firstChild.getLocationOnScreen(array);
            int startX = array[0];
            int endX = firstChild.getWidth() + startX;
            touchInsideFirst = event.getRawX() >= startX && event.getRawX() <= endX;
        }
        // While the flag is set, the whole gesture goes straight to the block, whose touch
        // listener is onTouch, instead of through normal child dispatch.
        if (touchInsideFirst) {
            // The first commit told the activity here through onSelectorTouch(), a method that no
            // version of MainActivity has; the touch goes to the indicator as before.
            View firstChild2 = getChildAt(0);
            return firstChild2.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    // Child index whose center is nearest to the center of the given view
    public final int findNearestItem(View currView) {
        // Walks the items from child 1 and stops once the center distance stops shrinking,
        // returning the previous child; this relies on distances falling and then rising along the
        // row. For a block centered at 150 and items centered at 38, 114 and 190, the distances
        // are 112, 36 and 40. Since 40 is not less than 36, it returns child 2, which callers turn
        // into item 1 by subtracting 1.
        float lastDistance = getWidth();
        float currCenterX = currView.getX() + (currView.getWidth() / 2);
        int childCount = getChildCount();
        int index = 1;
        while (index < childCount) {
            View view = getChildAt(index);
            float elementCenterX = view.getX() + (view.getWidth() / 2);
            float distance = Math.abs(currCenterX - elementCenterX);
            if (!(distance < lastDistance)) {
                return index - 1;
            }
            index++;
            lastDistance = distance;
        }
        // If the distances keep shrinking to the end of the row, the last child is the nearest.
        return getChildCount() - 1;
    }

    /**
     * index is the 0-based item position. sendEvent jumps the block instantly and animate slides
     * it over 400 ms. With both flags false, only text styles and focus change, as happens during
     * a drag.
     */
    public final void selectItem(int index, boolean animate, boolean sendEvent) {
        int selectIndex = index + 1;
        int childCount = getChildCount();
        // The selected item gets focus and bold black text. All others lose focus and get normal
        // white text, replacing the color state list set at construction.
        for (int index2 = 1; index2 < childCount; index2++) {
            boolean isCurrentIndex = index2 == selectIndex;
            View view = getChildAt(index2);
            if (isCurrentIndex) {
                getChildAt(index2).setFocusable(true);
                getChildAt(index2).setFocusableInTouchMode(true);
                getChildAt(index2).requestFocus();
                TextView textView = view instanceof TextView ? (TextView) view : null;
                if (textView != null) {
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextColor(textView.getResources().getColor(R.color.cm_black));
                }
            } else {
                getChildAt(index2).setFocusable(false);
                getChildAt(index2).setFocusableInTouchMode(false);
                getChildAt(index2).clearFocus();
                TextView textView = view instanceof TextView ? (TextView) view : null;
                if (textView != null) {
                    textView.setTypeface(Typeface.DEFAULT);
                    textView.setTextColor(textView.getResources().getColor(R.color.cm_white));
                }
            }
        }
        if (sendEvent) {
            View selectView = getChildAt(selectIndex);
            View firstView = getChildAt(0);
            firstView.setTranslationX(selectView.getX());
            // Reports only a change of position. When both flags are set, this branch updates
            // currentPosition first, so the animate branch below does not report again.
            if (this.currentPosition != index) {
                SubModelSelectListener listener = selectListener;
                if (listener != null) {
                    ((SubModelSelectListener) listener).onSubModeSelected(index);
                }
                this.currentPosition = index;
            }
        }
        if (animate) {
            try {
                View firstView2 = getChildAt(0);
                View selectView2 = getChildAt(selectIndex);
                // Animates from the block's current x to the item's x; getX includes the current
                // translation.
                ObjectAnimator rightslide = ObjectAnimator.ofFloat(firstView2, "translationX", new float[]{firstView2.getX(), selectView2.getX()});
                if (rightslide != null) {
                    rightslide.setDuration(400L);
                }
                if (rightslide != null) {
                    rightslide.setInterpolator(getMPathInterpolator());
                }
                rightslide.start();
                // The notification comes after start, so the listener hears of the change as the
                // slide begins, not when it ends.
                if (this.currentPosition != index) {
                    SubModelSelectListener listener = selectListener;
                    if (listener != null) {
                        ((SubModelSelectListener) listener).onSubModeSelected(index);
                    }
                    this.currentPosition = index;
                }
            } catch (Exception setTransEx) {
                StringBuilder sb = new StringBuilder();
                sb.append("selectItem");
                StringLogHelper.logErrorWithMessage(setTransEx, sb, "SubModelSelectView");
            }
        }
    }

    /**
     * The last reported position, or -1 before any report.
     */
    public final int getCurrentPosition() {
        return this.currentPosition;
    }

    @Override
    public final void onClick(View v) {
        Integer clickedId = v != null ? v.getId() : null;
        if (v != null) {
            SubModelSelectListener listener = selectListener;
            if (listener != null) {
                // The child index minus one for the block gives the item position. Item 0 sets tab
                // description 2 and item 1 sets 3 on the listener's activity; other positions set
                // nothing.
                int position = indexOfChild(v) - 1;
                MainActivity activity = ((SubModelSelectListener) listener).activity;
                if (position != 0) {
                    if (position == 1) {
                        activity.updateTabDescription(3);
                    }
                } else {
                    activity.updateTabDescription(2);
                }
            }
        }
        int childCount = getChildCount();
        // Finds the clicked item by id and animates the block to it. Because sendEvent is false,
        // the listener learns of the change only through the animate branch.
        for (int index = 1; index < childCount; index++) {
            int id = getChildAt(index).getId();
            if (clickedId != null && id == clickedId.intValue()) {
                selectItem(index - 1, true, false);
                return;
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(syncRunnable);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Integer it = v != null ? v.getId() : null;
        final View firstView = getChildAt(0);
        if (it != null) {
            // Only events on the block are handled, and the return true below consumes every
            // event.
            if (it.intValue() == firstView.getId()) {
                Integer action = event != null ? event.getAction() : null;
                if (action != null && action.intValue() == 0) {
                    // ACTION_DOWN starts a drag from this raw x.
                    deltaX = 0.0f;
                    downX = event.getRawX();
                } else if (action == null || action.intValue() != 2) {
                    selectItem(findNearestItem(firstView) - 1, true, false);
                } else {
                    // With a previous raw x of 300 and a current one of 320, deltaX is 20, so a
                    // block at translation 76 targets 96.
                    deltaX = event.getRawX() - downX;
                    downX = event.getRawX();
                    float destX = firstView.getTranslationX() + deltaX;
                    // The target must lie between the first and last items' x, in either order. A
                    // move past either end is dropped rather than clamped, although downX has
                    // already advanced.
                    if ((destX >= getChildAt(1).getX() && destX <= getChildAt(getChildCount() - 1).getX())
                            || (destX <= getChildAt(1).getX() && destX >= getChildAt(getChildCount() - 1).getX())) {
                        firstView.setTranslationX(destX);
                        // During a drag only the text styles follow the nearest item; nothing is
                        // reported until the gesture ends.
                        selectItem(findNearestItem(firstView) - 1, false, false);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Only stores the value.
     */
    public final void setDefaultSelectItem(int item) {
        this.defaultSelectItem = item;
    }

    public final void setItemTexts(List<String> list) {
        // The list must match itemCount exactly; entry n goes to item n, which is child n + 1.
        if (list.size() != this.itemCount) {
            throw new IllegalArgumentException("the list size is not the same as model item");
        } else {
            int childCount = getChildCount();
            for (int index = 1; index < childCount; ++index) {
                View v = getChildAt(index);
                TextView textView = v instanceof TextView ? (TextView) v : null;
                if (textView != null) {
                    textView.setText((CharSequence) list.get(index - 1));
                }
            }
        }
    }

    /**
     * Passing null stops the callbacks.
     */
    public final void setOnSelectListener(SubModelSelectListener listener) {
        selectListener = listener;
    }
}
