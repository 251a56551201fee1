/*
 * Shows the pinyin strings of pinyinList for the full candidate panel, one cell per entry. Each
 * bind sets the text and attaches new touch, click, long-click and accessibility handlers built
 * from this adapter; the click and long-click handlers also get the position. Each holder takes
 * its font size and typeface from the CandidateFull_TopItemLayout style once, at creation, and
 * then gets that style's skin applied.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle;
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute;
import com.vivo.ai.ime.ui.R;
import com.vivo.ai.ime.ui.skin.view.SkinTextView;

import app.core.common.lib.ui.panel.candidate.listener.PinyinLongClickListener;
import app.core.common.lib.ui.panel.candidate.listener.PinyinAccessibilityDelegate;
import app.core.common.lib.ui.panel.candidate.listener.PinyinTouchListener;
import app.core.common.lib.ui.panel.candidate.listener.PinyinClickListener;
import app.core.common.lib.util.ViewLayoutHelper;
import app.core.common.lib.module.api.skin.StyleLoader;
import app.core.common.lib.module.api.skin.SkinManager;
import app.core.common.lib.module.api.skin.font.TypefaceProvider;
import app.core.common.lib.module.api.skin.font.util.FontApplier;
import app.core.common.lib.module.api.display.config.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全量候选词中的拼音Adapter
 */
public class FullViewPinyinAdapter extends RecyclerView.Adapter<FullViewPinyinAdapter.VH> {

    /**
     * Public and replaceable from outside. A null list yields zero items and binds nothing.
     */
    public List<String> pinyinList = new ArrayList<>();

    public PinyinItemListener clickListener;

    public Context context;

    public interface PinyinItemListener {

    }

    public FullViewPinyinAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return pinyinList != null ? pinyinList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, @SuppressLint("RecyclerView") int position) {
        if (pinyinList != null) {

            // Positions past the end of the list get empty text but still receive handlers.
            if (position >= pinyinList.size()) {
                vh.textView.setText("");
            } else {
                String pinyin = pinyinList.get(position);
                vh.textView.setText(pinyin);
            }
            // The touch handler goes through ViewLayoutHelper with two null extra arguments. The
            // other handlers are set directly and recreated on each bind.
            ViewLayoutHelper.setTouchListener(vh.itemView,
                    new PinyinTouchListener(this), null, null);
            vh.itemView.setOnClickListener(new PinyinClickListener(this, position));
            ViewCompat.setAccessibilityDelegate(vh.itemView,
                    new PinyinAccessibilityDelegate(this));
            vh.itemView.setOnLongClickListener(new PinyinLongClickListener(this, position));

        }

    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent);
    }

    public VH createItemViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching to the parent. The holder uses the adapter's context for
        // skinning.
        View view = inflater.inflate(R.layout.candidate_pinyin_item, parent, false);
        return new VH(view, context);

    }

    public static class VH extends RecyclerView.ViewHolder {
        public final SkinTextView textView;

        public VH(View itemView, Context context) {
            super(itemView);
            textView = itemView.findViewById(R.id.candidate_text);
            ImageView markView = itemView.findViewById(R.id.image_mark);

            // 设置字体大小
            updateTextStyle();
            SkinManager.instance.forContext(context)
                    .style("CandidateFull_TopItemLayout").apply(textView);
        }

        public void updateTextStyle() {
            StyleLoader styleLoader = StyleLoader.Provider.Holder.styleLoader;
            CombinationStyle style = styleLoader.loadAllStyle("CandidateFull_TopItemLayout");
            // size stays 0 when the style or its attribute is missing. Only a style that is
            // present with a text size of 0 falls back to 20.
            int size = 0;
            if (style != null && style.getmStyleAttribute() != null) {
                size = style.getmStyleAttribute().getTextSize();
                if (size == 0) {
                    size = 20;
                }
            }
            // Passes the size, 80% of it, and the plain size twice more to DimenUtils.scaleFloat,
            // and uses the result as pixels.
            float fs = DimenUtils.Companion.scaleFloat(size, (int) (size * 0.8), size, size);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fs);
            // 有样式时按其字体路径设置字体，否则使用默认字体
            StyleAttribute styleAttribute = styleLoader.loadStyle("CandidateFull_TopItemLayout");
            if (styleAttribute != null) {
                String path = styleAttribute.getFontFamilyPath();
                FontApplier.apply(textView, path, true);
            } else {
                textView.setTypeface(TypefaceProvider.defaultTypeface());
            }
        }
    }


}
