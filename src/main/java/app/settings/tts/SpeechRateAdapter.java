/*
 * Backs a two-row list for choosing the speech rate: values "1" and "2", shown with the normal and
 * fast labels. selectedGrade holds the one-based choice. onBindViewHolder checks the matching
 * row's radio button, sets its accessibility text through updateItemDescription and attaches a
 * RateItemClickListener. That listener updates selectedGrade and asks the other rows to rebind.
 */
package app.settings.tts;

import core.CommonAppCompanion;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.selection.VRadioButton;
import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.widget.ListContent;
import com.vivo.evmevik.settings.R;

import collections.CollectionUtils;

import app.compat.StringLogHelper;
import app.ui.AppContext;
import app.util.AccessibilityUtils;
import app.util.CommonUtils;
import app.util.UiUtils;
import kotlin.jvm.internal.Intrinsics;
import app.evmevik.EvmeVikHelper;

import textutil.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SpeechRateAdapter extends RecyclerView.Adapter {
    /**
     * One-based: grade 1 is the row at position 0, and a value outside 1 to 2 leaves no row
     * checked.
     */
    public int selectedGrade;
    public final ArrayList rateValues = CollectionUtils.toArrayList("1", "2");
    public final HashMap rateLabels = new HashMap();

    public SpeechRateAdapter(int selectedGrade) {
        this.selectedGrade = selectedGrade;
        // A getOldVersionFlag result of -1 picks "2" as the default; any other result picks "1".
        String defaultRate = UiUtils.getOldVersionFlag() == -1 ? "2" : "1";
        MMKV g = MMKV.g();
        g.f("chat_speak_speed", defaultRate);
        // Only "1" and "2" get labels; any other value would have no map entry and would bind a
        // null title.
        Iterator it = this.rateValues.iterator();
        while (it.hasNext()) {
            String rateValue = (String) it.next();
            if (Intrinsics.areEqual(rateValue, "1")) {
                String string1 = AppContext.getApplication2().getResources().getString(R.string.cm_speech_rate_normal);
                Intrinsics.checkNotNullExpressionValue(string1, "getString(...)");
                this.rateLabels.put(rateValue, string1);
            } else if (Intrinsics.areEqual(rateValue, "2")) {
                String string2 = AppContext.getApplication2().getResources().getString(R.string.cm_speech_rate_fast);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                this.rateLabels.put(rateValue, string2);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.rateValues.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ListContent listContent = (ListContent) ((SpeechRateViewHolder) viewHolder).itemView.findViewById(R.id.listContent);
        EvmeVikHelper.setNightMode(0, listContent);
        ArrayList arrayList = this.rateValues;
        // Rows are styled by position: the first row gets top padding, the last gets card style 3
        // only when the CommonUtils check passes, and rows in between get the selector style. With
        // two rows there are none in between.
        if (position == 0) {
            if (listContent != null) {
                listContent.applyPaddingTopStyle();
            }
        } else if (position == arrayList.size() - 1) {
            if (listContent != null && CommonUtils.isVivoRomAtLeast15()) {
                listContent.setCardStyle(3);
            }
        } else if (listContent != null) {
            listContent.applyAppItemSelectorStyle();
        }
        if (listContent != null) {
            listContent.setTitle((CharSequence) this.rateLabels.get(arrayList.get(position)));
        }
        View customWidget = listContent != null ? listContent.getCustomWidget() : null;
        VRadioButton vRadioButton = customWidget != null ? (VRadioButton) customWidget.findViewById(R.id.chooseBtn) : null;
        if (vRadioButton != null) {
            // With selectedGrade 2, only position 1 is checked, and its description is built with
            // checked true.
            vRadioButton.setChecked(position == this.selectedGrade - 1);
            updateItemDescription(position, listContent, vRadioButton.isChecked());
            // A new listener per bind captures this row's current position and views.
            listContent.setOnClickListener(new RateItemClickListener(vRadioButton, this, position, listContent, 0));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_radio_list_item, parent, false);
        Intrinsics.checkNotNull(inflate);
        return new SpeechRateViewHolder(inflate);
    }

    /**
     * Builds the row's spoken description. Unchecked rows use element 2 of cm_tts_speech_rate plus
     * the label for their own position (0 normal, otherwise fast) and get the choose-action hint.
     * Checked rows use element 1 plus the label for selectedGrade (1 normal, otherwise fast). The
     * array must hold at least three entries.
     */
    public final void updateItemDescription(int position, ListContent listContent, boolean checked) {
        if (!checked) {
            if (listContent != null) {
                StringBuilder sb = new StringBuilder();
                CommonAppCompanion appContext = CommonApplication.Companion;
                StringBuilder append = sb.append(StringUtils.getStringArray(appContext, R.array.cm_tts_speech_rate, "getStringArray(...)")[2]);
                int i2 = R.string.cm_speech_rate_fast;
                if (position == 0) {
                    i2 = R.string.cm_speech_rate_normal;
                }
                listContent.setContentDescription(append.append(AppContext.getApplication2().getResources().getString(i2)).toString());
            }
            AccessibilityUtils.setAccessibilityHint(listContent, StringLogHelper.loadStringResource(CommonApplication.Companion, com.vivo.evmevik.common.R.string.cm_adjust_speech_rate_choose_action, "getString(...)"), TextView.class.getName());
            return;
        }
        StringBuilder sb2 = new StringBuilder();
        CommonAppCompanion appContext2 = CommonApplication.Companion;
        StringBuilder append2 = sb2.append(StringUtils.getStringArray(appContext2, R.array.cm_tts_speech_rate, "getStringArray(...)")[1]);
        int i3 = R.string.cm_speech_rate_fast;
        // The checked label follows selectedGrade, not position, so callers must update
        // selectedGrade first, as the click listener does.
        int i4 = this.selectedGrade;
        if (i4 == 1) {
            i3 = R.string.cm_speech_rate_normal;
        }
        String sb3 = append2.append(AppContext.getApplication2().getResources().getString(i3)).toString();
        if (listContent != null) {
            listContent.setContentDescription(sb3);
            AccessibilityUtils.setAccessibilityDescription(listContent, sb3, TextView.class.getName());
            return;
        }
        // With no row view, the description still goes to AccessibilityUtils with a null view.
        AccessibilityUtils.setAccessibilityDescription(null, sb3, TextView.class.getName());
    }
}
