/*
 * Feeds the full candidate grid. wordList holds the candidates, and spanSizes, filled by
 * layoutSpans, holds how many of the spanCount columns each one takes. getItemCount pads wordList
 * with blank cells so the grid fills lineCount rows or ends on a whole row, and onBindViewHolder
 * clears and disables those blank cells. Real cells show an emoji image or text, using Wubi key
 * text or superscript zhuyin where needed. Their font shrinks toward a scaled 20 when the text is
 * wider than a cell, and they get fresh click, long-click, touch and accessibility handlers for
 * their position. Nothing is shown until setItemHeight gives a positive height.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ai.ime.engine.bean.WordInfo;
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle;
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute;
import com.vivo.ai.ime.ui.R;
import com.vivo.ai.ime.ui.skin.view.SkinImageView;
import com.vivo.ai.ime.ui.skin.view.SkinTextView;
import com.vivo.ai.ime.ui.skin.view.SkinView;

import findgoods.adapter.ItemClickListener;
import app.core.common.lib.ui.panel.candidate.listener.CandidateAccessibilityDelegate;
import app.core.common.lib.ui.panel.candidate.listener.ItemLongClickListener;
import app.core.common.lib.ui.panel.candidate.listener.ItemTouchListener;
import app.core.common.lib.util.EmojiHelper;
import app.core.common.lib.util.ViewLayoutHelper;
import app.core.common.lib.util.Logger;
import app.core.common.lib.module.api.input.CandidateModel;
import app.core.common.lib.module.api.input.ImeManager;
import app.core.common.lib.module.api.input.InputManager;
import app.core.common.lib.module.api.input.ImeView;
import app.core.common.lib.module.api.skin.StyleLoader;
import app.core.common.lib.module.api.skin.SkinManager;
import app.core.common.lib.module.api.skin.font.util.FontApplier;
import app.core.common.lib.module.api.display.config.ConfigManager;
import app.core.common.lib.module.api.display.config.DimenUtils;
import app.core.common.lib.module.api.display.config.SkinBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 候选词全量页Adapter
 */
public class CandidateAdapter extends RecyclerView.Adapter<CandidateAdapter.VH> {
    public final Context context;
    public final AccessibilityManager accessibilityManager;
    /**
     * Measures candidate text in computeSpanSize. Its size is set once from calcTextSize in the
     * constructor, so later scale changes do not reach it.
     */
    public final Paint paint = new Paint();
    public final List<WordInfo> wordList = new ArrayList<>();
    /**
     * Column span per word, at the same index as the list passed to layoutSpans. It is rebuilt
     * from scratch on each call.
     */
    public final List<Integer> spanSizes = new ArrayList<>();
    /**
     * The horizontal parts of bounds and origin are subtracted from the panel width when computing
     * cell width, both in computeSpanSize and in the bind-time font shrink.
     */
    public final RectF bounds;
    public final PointF origin;
    /**
     * Stays -1 until setItemHeight is called; getItemCount returns 0 while this is not positive.
     */
    public int itemHeight = -1;
    /**
     * Compared with lineCount * spanCount in getItemCount to decide how many blank cells to
     * append.
     */
    public int offset = 0;
    public int lineCount = 0;
    public int spanCount = 0;
    public CandidateModel model;
    public ItemEventListener itemEventListener;



    public interface ItemEventListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
        void onItemTouch(View view, int position);
    }

    public CandidateAdapter(Context context, RectF bounds, PointF origin) {
        this.context = context;
        this.bounds = bounds;
        this.origin = origin;
        paint.setTextSize(calcTextSize());

        accessibilityManager = ((AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE));
    }


    /**
     * Rebinds everything only when the height actually changes. The first positive value is what
     * makes getItemCount stop returning 0.
     */
    public void setItemHeight(int itemHeight) {
        if (this.itemHeight != itemHeight) {
            this.itemHeight = itemHeight;
            Logger.d("CandidateAdapter", "setItemHeight:" + itemHeight);
            notifyDataSetChanged();
        }
    }

    /**
     * Positions at or past the end of the list, such as padding cells, yield a fresh Object rather
     * than null.
     */
    public Object getItem(int position) {
        return wordList != null && position < wordList.size() ? wordList.get(position) : new Object();
    }

    @Override
    public int getItemCount() {
        if (itemHeight <= 0) {
            return 0;
        }
        int count = lineCount * spanCount;
        Logger.d("CandidateAdapter", "getItemCount gridCount:" + count + ", mLineCount:" + lineCount + ",mSpanCount:" + spanCount);
        // Example with spanCount 4 and lineCount 3 (count 12): offset 14 returns wordList.size() +
        // 2 to finish the row, and offset 16 returns wordList.size(). Offset 10 takes the last
        // branch and adds 12 - 10 = 2 blank cells.
        if (offset > count) {
            if (offset % spanCount == 0) {
                // 正好是整行
                return wordList.size();
            } else {
                // 补齐到整行
                return wordList.size() + spanCount - (offset % spanCount);
            }
        } else {
            return wordList.size() + (count - offset);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, @SuppressLint("RecyclerView") int position) {
        // Binding is skipped entirely while the IME view is absent or hidden, so the holder keeps
        // whatever it showed before.
        ImeView imeView = ImeManager.instance.getImeView();
        if (imeView != null && imeView.isShowing()) {
            if (itemHeight > 0) {
                ViewLayoutHelper.setHeight(vh.itemView, itemHeight + 1);
            }
            // Both views are reset because holders are recycled; otherwise a former emoji cell
            // would keep its text hidden.
            vh.textView.setVisibility(View.VISIBLE);
            vh.candidateView.setVisibility(View.GONE);
            Drawable emojiDrawable;

            if (position < wordList.size()) {
                WordInfo word = wordList.get(position);
                String text;

                // 特殊处理Emoji
                if (word.source == WordInfo.WORD_SOURCE.EMOJI.ordinal()) {
                    // When no drawable exists for the emoji key, the emoji falls back to plain
                    // text.
                    emojiDrawable = EmojiHelper.getDrawable(context, EmojiHelper.toEmojiKey(word.getWord()));
                    if (emojiDrawable != null) {
                        vh.textView.setVisibility(View.GONE);
                        vh.candidateView.setVisibility(View.VISIBLE);
                        vh.candidateView.setImageDrawable(emojiDrawable);
                    } else {
                        vh.textView.setText(word.getWord());
                    }
                } else {
                    StyleAttribute styleAttribute = StyleLoader.Provider.Holder.styleLoader.loadStyle("CandidateFull_MiddleItemView");
                    FontApplier.apply(vh.textView, styleAttribute != null ? styleAttribute.getFontFamilyPath() : null, true);
                    // Wubi key text is used only when the previous present type is Wubi and the
                    // word came from neither recommendation nor the handwriting core.
                    // computeSpanSize applies the same rule, so the measured text matches the
                    // shown text.
                    if (isWubiPresentType() && !word.isFromRecommend() && !word.isFromHwCore) {
                        text = word.getWubiKeysWord();
                        vh.textView.setText(text);
                    } else if (word.isNeedZhuYin) {
                        // 处理中文注音
                        String str = word.getWord();
                        SpannableString spannableString = new SpannableString(str);
                        int start = 0;
                        // start tracks the latest '('. Each ')' gets a 60%-size superscript span
                        // from there through itself, so "中(zhōng)" keeps 中 at full size and raises
                        // "(zhōng)". A ')' with no earlier '(' spans from index 0.
                        for (int i = 0; i < str.length(); i++) {
                            if ('(' == str.charAt(i)) {
                                start = i;
                            }
                            if (')' == str.charAt(i)) {
                                SuperscriptSpan yb = new SuperscriptSpan();
                                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(
                                            (int) (calcTextSize() * 0.6f), false);
                                spannableString.setSpan(absoluteSizeSpan, start, i + 1,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE); //字体大小为原来的60%
                                spannableString.setSpan(yb, start, i + 1,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                        vh.textView.setText(spannableString);
                    } else {
                        vh.textView.setText(word.getWord());
                    }
                }
                // Returns null for non-contact words, which clears a mark left over from a
                // recycled holder.
                vh.markView.setImageDrawable(getContactMarkDrawable(word));
                SkinTextView textView = vh.textView;
                // The size is reset to the base size on every bind, before the shrink below, so a
                // holder that was shrunk earlier does not stay small.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, calcTextSize());
                text = textView.getText().toString();
                // 调整字号大小
                if (!text.isEmpty()) {
                    int padding = DimenUtils.Companion.scaleDimen(7, 7, -1, -1);
                    // Cell width is five sixths of the panel width, minus half the horizontal
                    // bounds and origin offsets, minus three paddings. A non-positive width skips
                    // the shrink.
                    int curCellWidth = (int) (ConfigManager.instance.getConfig().panelWidth * 5 / 6 -
                            (bounds.left + bounds.right + origin.x) / 2 - 3 * padding);
                    if (curCellWidth > 0) {
                        float defaultTextSize = DimenUtils.Companion.scaleFloat(20, 20, -1, -1);
                        TextPaint paint = new TextPaint(textView.getPaint());
                        float originTextSize = paint.getTextSize();
                        float textWidth = paint.measureText(text);
                        // The text shrinks only when it overflows and the base size is above the
                        // scaled 20 floor. It drops 1 px at a time on a copy of the view's paint
                        // and stops at the floor even if the text still overflows. Example: a 30
                        // px base and a 400 px text in a 300 px cell step down until the text fits
                        // or the size reaches 20.
                        if (textWidth < curCellWidth) {
                            // 不需调整
                        } else if (defaultTextSize >= originTextSize) {
                            // 不需调整
                        } else {
                            while (paint.measureText(text) > curCellWidth && originTextSize > defaultTextSize) {
                                originTextSize = originTextSize - 1;
                                paint.setTextSize(originTextSize);
                            }
                            // With fractional sizes the last step can go below the floor, for
                            // example 25.5 down to 19.5 against a floor of 20, so the result is
                            // clamped back to the floor.
                            float textSize = originTextSize < defaultTextSize ? defaultTextSize : originTextSize;
                            vh.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        }
                    }
                }
                // 更新表情图大小
                float level = DimenUtils.Companion.getScaleLevel();
                // Icon size is the scaled 28/22 value times the scale level over 20. Level 20
                // keeps it unchanged, and level 24 makes it 1.2 times larger.
                int iconSize = (int) (DimenUtils.Companion.scaleFloat(28, 22, 28, 28) * (level / 20));
                ViewLayoutHelper.setWidth(vh.candidateView, iconSize);
                ViewLayoutHelper.setHeight(vh.candidateView, iconSize);

                vh.itemView.setEnabled(true);
                // Handlers are recreated on every bind with this adapter and the current position.
                vh.itemView.setOnClickListener(new ItemClickListener(this, position));
                ViewCompat.setAccessibilityDelegate(vh.itemView, new CandidateAccessibilityDelegate(this, word, vh));
                vh.itemView.setOnLongClickListener(new ItemLongClickListener(this, position));
                vh.itemView.setOnTouchListener(new ItemTouchListener(this, position));

            } else {
                // Padding cell: cleared, disabled, and stripped of handlers and the candidate
                // accessibility delegate, so it neither reacts to input nor keeps an earlier
                // word's delegate.
                vh.textView.setText("");
                vh.markView.setImageDrawable(null);
                vh.itemView.setEnabled(false);
                vh.itemView.setOnClickListener(null);
                vh.itemView.setOnLongClickListener(null);
                vh.itemView.setOnTouchListener(null);
                ViewCompat.setAccessibilityDelegate(vh.itemView, null);
            }
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent);
    }


    /**
     * Inflated without attaching to the parent. The holder is skinned with the adapter's context
     * rather than the parent's.
     */
    public VH createItemViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.common_candidate_item, parent, false);
        return new VH(context, view);
    }

    public static class VH extends RecyclerView.ViewHolder {
        public SkinTextView textView;
        public SkinImageView markView, candidateView;
        public final SkinView dividerBottom, dividerRight;
        public VH(Context context, @NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.candidate_text);
            markView = itemView.findViewById(R.id.image_mark);
            candidateView = itemView.findViewById(R.id.candidate_view);
            dividerBottom = itemView.findViewById(R.id.divider_bottom);
            dividerRight = itemView.findViewById(R.id.divider_right);

            // Skin styles are applied once per holder at creation, not on each bind.
            SkinManager.instance.forContext(context)
                    .style("CandidateFull_MiddleItemView").apply(textView);
            SkinManager.instance.forContext(context)
                    .style("CandidateFull_MiddleMarkView").apply(markView);
            SkinManager.instance.forContext(context).style("CandidateFull_MiddleDividerView").apply(dividerBottom);
            SkinManager.instance.forContext(context).style("CandidateFull_MiddleDividerView").apply(dividerRight);

            int padding = DimenUtils.Companion.scaleDimen(10, 10, -1, -1);
            // 设置padding
            ViewLayoutHelper.setPaddingStart(textView, padding);
            ViewLayoutHelper.setPaddingEnd(textView, padding);
        }
    }

    // 计算字体大小
    public final float calcTextSize() {
        // The style's text size is shifted by the scale level's distance from 20: level 22 with
        // style size 24 gives 26, and level 18 gives 22. With no style, or a style size of 0, the
        // level itself is used.
        int level = DimenUtils.Companion.getScaleLevel();

        int baseSize = 20;

        int sizeOffset = baseSize - level;
        int curSize = level;
        CombinationStyle style = StyleLoader.Provider.Holder.styleLoader.loadAllStyle("CandidateFull_MiddleItemView");
        if (style != null && style.getmStyleAttribute() != null) {
            int size = style.getmStyleAttribute().getTextSize();
            if (size != 0) {
                curSize = size - sizeOffset;
            }
        }
        // Passes the size, 80% of it, and 90% (compact mode) or 100% (otherwise) of it to
        // DimenUtils.scaleTextSize.
        float max = DimenUtils.Companion.scaleTextSize(curSize, (int) (curSize * 0.8F),
                (int) (curSize * (SkinBinder.compactMode ? 0.9F : 1.0F)), -1);
        return max;
    }

    public final void layoutSpans(List<WordInfo> wordInfoList) {
        spanSizes.clear();

        // itemwidth is the number of columns already used in the current row.
        int itemwidth = 0;
        int i = 0;
        while (i < wordInfoList.size()) {
            WordInfo wordInfo = wordInfoList.get(i);
            int size = computeSpanSize(wordInfo);

            // 根据前后额外处理itemWidth
            if (i + 1 < wordInfoList.size() && size < spanCount) {
                int nextSize = computeSpanSize(wordInfoList.get(i + 1));
                int width = itemwidth + size;
                if (width + nextSize > spanCount) {
                    // 前一个与当前都不超过一半时，两者各占一半
                    if (i > 0 && size <= (spanCount / 2) && itemwidth <= (spanCount / 2) &&
                            spanSizes.get(i - 1) == itemwidth) {
                        // 将前一个改为一半
                        spanSizes.set(i - 1, spanCount / 2);
                        size = spanCount / 2;
                    } else {
                        // 当前占满本行剩余
                        size = spanCount - itemwidth;
                    }
                    width = 0;
                } else if (width > spanCount) {
                    width = 0;
                }
                itemwidth = width;
            } else {
                // Reached for the last word or for a word spanning a whole row, and both close the
                // row. In the 4-column grid the final word evens out the last row: 2 + 1 becomes 2
                // + 2, and 1 + 2 becomes 2 + 2.
                if (spanCount == 4 && i > 1 && i == wordInfoList.size() - 1) {
                    // 针对4宫格，最后一个特殊处理，尽可能保持候选词一排1-2个
                    if (spanSizes.get(i - 1) == 2 && size == 1 && itemwidth == 2) {
                        size = 2;
                    } else if (spanSizes.get(i - 1) == 1 && size == 2 && itemwidth == 1) {
                        spanSizes.set(i - 1, 2);
                    }
                }
                itemwidth = 0;
            }

            // Every word appends exactly one entry and earlier entries are only overwritten, so
            // spanSizes stays index-aligned with wordInfoList.
            spanSizes.add(size);
            i += 1;
        }
    }

    public final int computeSpanSize(WordInfo wordInfo) {
        int longWidth = ConfigManager.instance.getConfig().panelWidth * 5;
        // averageWidth is the bind-time cell width without the padding term. One column unit is
        // averageWidth / spanCount.
        int averageWidth = (int) ((longWidth / 6) - (bounds.left + bounds.right + origin.x) / 2);

        // 如果是五笔
        String word = isWubiPresentType() && !wordInfo.isFromRecommend() && !wordInfo.isFromHwCore
                ? wordInfo.getWubiKeysWord() : wordInfo.getWord();
        int padding = DimenUtils.Companion.scaleDimen(12, 12, -1, -1);

        int textWidth = (int) (paint.measureText(word) + padding * 2);
        // Uses integer division: text width over one unit, plus one, clamped to 1..spanCount.
        // Example: averageWidth 600 with spanCount 4 gives a 150 px unit, and a 200 px text gives
        // 200 / 150 + 1 = 2.
        int gridSpanSize = Math.max(Math.min(textWidth / (averageWidth / spanCount) + 1, spanCount), 1);
        // 4宫格提升4c的比例
        if (spanCount == 4 && gridSpanSize == 3) {
            return 4;
        }
        // 6宫格提升6c的比例
        if (spanCount == 6 && gridSpanSize == 1) {
            // Two-character words on the handwriting keyboard are raised from 1 to 2, which the
            // mapping below turns into 3.
            if (word.length() == 2 && InputManager.instance.isHandwriteKeyboard()) {
                gridSpanSize = 2;
            }
        }
        // In the 6-column grid 2 becomes 3 and 4 becomes 6, so spans there are 1, 3, 5 or 6.
        if (spanCount == 6) {
            if (gridSpanSize == 2) {
                return 3;
            } else if (gridSpanSize == 4) {
                return 6;
            }
        }
        return gridSpanSize;
    }

    /**
     * Only contact-sourced words get a mark. The result is null otherwise, including when the
     * context or word is null.
     */
    public final Drawable getContactMarkDrawable(WordInfo wordInfo) {
        if (context != null && wordInfo != null) {
            if ((WordInfo.WORD_SOURCE.CONTACT.ordinal() == wordInfo.source)) {
                return context.getDrawable(R.drawable.ic_contact_mark);
            }
        }
        return null;
    }

    /**
     * Checks the previous present type, not the current one. The result chooses between Wubi key
     * text and the plain word, both when binding and when sizing spans.
     */
    public final Boolean isWubiPresentType() {
        return InputManager.instance.getPreviousPresentType() == 7;
    }

    /**
     * Only stores the listener; nothing in this class calls it directly.
     */
    public void setOnItemClickLitener(ItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

}
