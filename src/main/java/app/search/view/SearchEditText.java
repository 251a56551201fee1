/*
 * EditText used as the search field. It keeps a LengthHtmlFilter in its filter list so input stays
 * within 255 chars. Clicks go to its own clickListener: onTouchEvent detects taps with a
 * long-press timer, and suppressClick stops the View click that follows from calling the listener
 * a second time. When gradientEnabled, an unfocused first line wider than the view is scrolled to
 * its start and covered by gradientSpan, whose shader updateGradient rebuilds on size, colour and
 * text-size changes. While attached, it registers the ContentObserver held in stateHolder and
 * publishes itself as stateHolder.tertiary, which ImeStateObserver reads to clear focus.
 */
package app.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.resources.DeviceUtils2;
import ui.actionmode.JobHolder;
import skill.client.ReflectionUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * 搜索框输入修饰类，用于修饰输入框并为其提供控制长度，触摸，字体渐变等功能
 */
@SuppressLint({"AppCompatCustomView", "ClickableViewAccessibility"})
public final class SearchEditText extends EditText
{
    // Read once when the class loads; every instance uses the same long-press delay.
    public static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    //焦点监听队列
    public final HashSet<View.OnFocusChangeListener> focusListeners = new HashSet<>();
    //是否进入长按操作
    public boolean longPressTriggered = false;
    //事件抑制器
    public final Handler handler = new Handler();
    //渐变SPAN
    public final GradientTextSpan gradientSpan = new GradientTextSpan(this);
    //渐变透明度+路径区间
    public final float[] alphaStops = new float[]{1.0F, 0.94F, 0.0F};
    // Paired index by index with alphaStops: full text alpha at 0, 94% at 0.8 of the span,
    // transparent at 0.98, and clamped to transparent beyond that.
    public final float[] positionStops = new float[]{0.0F, 0.8F, 0.98F};
    //渐变色
    public LinearGradient fadeGradient;
    //点击事件
    public OnClickListener clickListener;
    // 是否屏蔽点击，默认false
    public boolean suppressClick;

    // As used here, extra holds a WeakReference to a Context, primary the observed Uri, secondary
    // the ContentObserver, and tertiary this view while it is attached.
    public final JobHolder stateHolder = new JobHolder(mContext);
    //是否开始使用渐变功能
    public final boolean gradientEnabled = ((!ReflectionUtils.isSpecialRom() && DeviceUtils2.getRomVersion(mContext) >= 16F) || (ReflectionUtils.isSpecialRom() && DeviceUtils2.getRomVersion(mContext) >= 7F));

    /**
     * 构造
     *
     * @param context    上下文
     * @param defStyleAttr 样式
     */
    public SearchEditText(Context context, int defStyleAttr)
    {
        // The focus listener exists only with the gradient enabled: gaining focus strips the fade,
        // and losing it redraws so onDraw can decide again.
        super(context, null, defStyleAttr);
        if (gradientEnabled)
        {
                // Focused text shows unfaded; on losing focus the next draw decides on the fade.
                setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        clearGradientSpans();
                    } else {
                        invalidate();
                    }
                });
        }
        // Goes through the overridden setFilters, which finds a LengthHtmlFilter already present
        // and appends no second one.
        setFilters(new InputFilter[]{new LengthHtmlFilter()});
    }

    // Removes every GradientTextSpan over the whole text, not just gradientSpan; does nothing when
    // the gradient is disabled.
    public void clearGradientSpans()
    {
        if (gradientEnabled)
        {
            Editable editable = this.getText();
            GradientTextSpan[] spans = editable.getSpans(0, this.getText().length(), GradientTextSpan.class);
            for (GradientTextSpan span : spans)
            {
                editable.removeSpan(span);
            }
        }
    }

    // Left-to-right text scrolls back to x = 0. In RTL, scrollX is lineRight − width +
    // paddingRight, clamped at 0: a line ending at 900 in a 600-wide view with 20 right padding
    // scrolls to 320. Without a layout, RTL text is left where it is.
    public void resetScroll()
    {
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
        {
            Layout layout = getLayout();
            if (layout != null)
            {
                float lineEnd = layout.getLineRight(0);
                int viewWidth = getWidth();
                int scrollX = (int) (lineEnd - viewWidth + getPaddingRight());
                scrollX = Math.max(0, scrollX);
                scrollTo(scrollX, 0);
            }
        }
        else
        {
            scrollTo(0, 0);
        }
    }

    // Returns early until the view is measured and laid out. Each stop takes the text colour's RGB
    // with its alpha scaled by alphaStops: text 0xFF336699 at stop 0.94 gets alpha (int)(0.94 ×
    // 255) = 239, giving 0xEF336699.
    public void updateGradient()
    {
        int width = getMeasuredWidth();
        if (width <= 0 || getLayout() == null)
        {
            return;
        }
        final int themeCompatTextColor = getCurrentTextColor();
        // 根据颜色修改渐变色
        final int[] colors = new int[alphaStops.length];
        int originAlpha = Color.alpha(themeCompatTextColor);
        if (originAlpha < 0 || originAlpha > 255)
        {
            com.torviria.core.utils.TorviRiaLog.e("VSearchEditText", "Get origin alpha failed, alpha is " + originAlpha + " origin color is " + themeCompatTextColor);
            originAlpha = 0;
        }
        boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        for (int i = 0; i < alphaStops.length; i++)
        {
            final int alpha = (int) (alphaStops[i] * originAlpha);
            colors[i] = (alpha << 24) | (themeCompatTextColor & 0x00FFFFFF);
        }
        if (!isRtl)
        {
            fadeGradient = new LinearGradient(0f, 0f, width, 0f, colors, positionStops, Shader.TileMode.CLAMP);
        }
        else
        {
            // In RTL the gradient starts at the first character's x and runs one view width to the
            // left: first char at 580 in a 600-wide view runs from 580 to −20.
            int leftPosition = (int) getLayout().getPrimaryHorizontal(0);
            width = leftPosition - getWidth();
            fadeGradient = new LinearGradient(leftPosition, 0f, width, 0f, colors, positionStops, Shader.TileMode.CLAMP);
        }
    }

    // super runs first, but the returned result depends only on clickListener.
    @Override
    public boolean callOnClick()
    {
        super.callOnClick();
        if (clickListener != null)
        {
            clickListener.onClick(this);
            return true;
        }
        return false;
    }

    // The superclass answer is discarded; only clickListener counts.
    @Override
    public boolean hasOnClickListeners()
    {
        super.hasOnClickListeners();
        return (clickListener != null);
    }

    // tertiary is set before the observer is registered, so the first change it reports can
    // already find this view. If the context has been collected, nothing is registered, but
    // tertiary is still set.
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        stateHolder.tertiary = this;
        Context context = (Context) ((WeakReference<?>) stateHolder.extra).get();
        if (context != null)
        {
            context.getContentResolver().registerContentObserver((Uri) stateHolder.primary, false, (ContentObserver) stateHolder.secondary);
        }
    }

    // The observer is unregistered only when both it and the context are still present; any
    // exception from deleting the content at the primary Uri is swallowed.
    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stateHolder.tertiary = null;
        Context context = (Context) ((WeakReference<?>) stateHolder.extra).get();
        if (stateHolder.secondary != null && context != null)
        {
            context.getContentResolver().unregisterContentObserver((ContentObserver) stateHolder.secondary);
            try
            {
                context.getContentResolver().delete((Uri) stateHolder.primary, null, null);
            }
            catch (Exception ignored)
            {
            }
        }
    }

    // The fade is decided on every frame, before super.onDraw, so an added or removed span takes
    // effect in the same frame. Only the first line's width is compared with the view width.
    @Override
    public void onDraw(@NonNull Canvas canvas)
    {
        if (gradientEnabled)
        {
            if (!isFocused())
            {
                Layout layout = getLayout();
                float lineWidth = 0F;
                if (layout != null)
                {
                    lineWidth = layout.getLineWidth(0);
                }
                if (lineWidth > getWidth())
                {
                    resetScroll();
                    // Added only when not yet attached, so frames do not stack copies.
                    // INCLUSIVE_EXCLUSIVE lets the span grow over text inserted at its start but
                    // not at its end.
                    if (getText().getSpanStart(gradientSpan) == -1)
                    {
                        getText().setSpan(gradientSpan, 0, getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                else
                {
                    clearGradientSpans();
                }
            }
            else
            {
                clearGradientSpans();
            }
        }
        super.onDraw(canvas);
    }

    // The gradient is sized from the measured width, so it has to be rebuilt whenever the width
    // changes.
    @Override
    public void onSizeChanged(int width, int height, int marginLeft, int marginRight)
    {
        super.onSizeChanged(width, height, marginLeft, marginRight);
        if (gradientEnabled)
        {
            updateGradient();
        }
    }

    // A tap calls clickListener from here and then sets suppressClick. The reset is posted only
    // after super.onTouchEvent, so a click that super ran or queued for this event still sees the
    // flag and skips the listener.
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        int action = ev.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                longPressTriggered = false;
                // Every down event arms a DelayedAction type 0 for the long-press timeout; if it
                // fires before the up event, the press counts as long and no tap is reported.
                handler.postDelayed(new DelayedAction(this, 0), LONG_PRESS_TIMEOUT);
                break;
            case MotionEvent.ACTION_CANCEL:
                // removeCallbacksAndMessages(null) drops every pending runnable on this handler,
                // which in this class holds only the long-press action.
                handler.removeCallbacksAndMessages(null);
                longPressTriggered = false;
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacksAndMessages(null);
                // A tap needs the timer not to have fired, a listener to be set and the up event
                // to lie inside the view; a disabled view ignores it.
                if (!longPressTriggered && clickListener != null && com.torviria.core.utils.ViewHelper.containsEvent(this, ev))
                {
                    if (isEnabled())
                    {
                        // 移除渐变
                        clearGradientSpans();
                        // 执行外部逻辑
                        clickListener.onClick(this);
                        // 抑制EditText自带的点击效果
                        suppressClick = true;
                    }
                }
                break;
            default:
                break;
        }
        boolean result = super.onTouchEvent(ev);
        if (suppressClick)
        {
            // 下一周期重置点击抑制状态
            post(new DelayedAction(this, 1));
        }

        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus)
        {
            if (!focusListeners.isEmpty())
            {
                // Every registered listener is told the view has focus whenever the window gains
                // focus; HashSet iteration order is unspecified, and a listener added twice is
                // held once.
                for (OnFocusChangeListener listener : focusListeners)
                {
                    // hasWindowFocus=true 已经获取到窗口焦点
                    listener.onFocusChange(this, hasWindowFocus);
                    com.torviria.core.utils.TorviRiaLog.d("VSearchEditText", "SearchEdit get delayed windows focus");
                }
            }
        }
    }

    // Returns true and plays the click sound whenever a listener is set, but calls the listener
    // only when the touch path has not just handled the tap.
    @Override
    public boolean performClick()
    {
        super.performClick();
        if (clickListener != null)
        {
            playSoundEffect(SoundEffectConstants.CLICK);
            if (!suppressClick)
            {
                clickListener.onClick(this);
            }
            return true;
        }
        return false;
    }

    @Override
    public void setFilters(InputFilter[] filters)
    {
        //防止多次追加相同的LengthHtmlFilter输入过滤器
        if (filters != null && filters.length > 0)
        {
            // isNeedAdd becomes true as soon as a LengthHtmlFilter is seen, and then nothing is
            // appended. [A] becomes [A, LengthHtmlFilter], while [A, LengthHtmlFilter] is passed
            // on unchanged.
            boolean isNeedAdd = false;
            InputFilter[] inputFilters = new InputFilter[filters.length + 1];
            for (int i = 0; i < inputFilters.length; i++)
            {
                if (i < filters.length)
                {
                    inputFilters[i] = filters[i];
                    if (filters[i] instanceof LengthHtmlFilter)
                    {
                        isNeedAdd = true;
                    }
                }
                if (!isNeedAdd && (i == filters.length))
                {
                    inputFilters[i] = new LengthHtmlFilter();
                    filters = inputFilters;
                }
            }
        }
        // A null or empty array reaches super as given, so no length cap is installed in that
        // case.
        super.setFilters(filters);
    }

    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        // super is never called, so the listener is not registered with View itself; it is reached
        // only through onTouchEvent, performClick and callOnClick here.
        clickListener = listener;
    }

    @Override
    public void setTextColor(int color)
    {
        // The gradient colours are derived from the current text colour, so the shader is rebuilt
        // after each change.
        super.setTextColor(color);
        if (gradientEnabled)
        {
            updateGradient();
        }
    }

    @Override
    public void setTextSize(int unit, float size)
    {
        // Rebuilds the shader after the size change, using the same early exit when there is no
        // layout or width yet.
        super.setTextSize(unit, size);
        if (gradientEnabled)
        {
            updateGradient();
        }
    }
}
