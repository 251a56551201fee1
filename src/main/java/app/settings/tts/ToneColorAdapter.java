/*
 * Shows one radio row per tone value and previews a tone by speaking an example when a row is
 * tapped. onCreateViewHolder inflates the row layout, and onBindViewHolder styles the row by its
 * position. It also takes the label from the cm_speech_tone_color array at the same index, checks
 * the radio whose value equals selectedTone, and attaches a RateItemClickListener. showTip speaks
 * at once when the engine is initialised, or otherwise initialises it with a TtsInitListener.
 * applyTone fills the speak parameters from the shared booster's config.
 */
package app.settings.tts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.selection.VRadioButton;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.widget.ListContent;
import com.vivo.evmevik.settings.R;
import com.vivo.speechsdk.tts.api.TTSEngine;

import app.evmevik.EvmeVikHelper;
import app.speech.SpeechBooster;
import app.speech2.SpeechHelper;
import app.ui.AppContext;
import app.util.AccessibilityUtils;
import app.util.CommonUtils;
import app.util.VisionLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the speech tones that the synthesis engine knows (see EvmeVikHelper.getSynthesisType);
 * selectedTone is the value stored under chat_tone_color. A tapped row plays an example sentence in
 * that tone.
 */
public final class ToneColorAdapter extends RecyclerView.Adapter {
    public String selectedTone;
    /**
     * Order matters here, because the label for position i is entry i of cm_speech_tone_color.
     * That array must list the labels in this same order and have at least five entries.
     */
    public final List<String> toneValues = new ArrayList<>(Arrays.asList("F245_natural", "x2_M10", "x2_yige", "x2_yunye", "xiaofu"));

    public ToneColorAdapter(String selectedTone) {
        this.selectedTone = selectedTone;
    }

    @Override
    public final int getItemCount() {
        return this.toneValues.size();
    }

    /**
     * Reads the whole string array on each call, and a position past the array's end throws
     * ArrayIndexOutOfBoundsException.
     */
    public final String getToneLabel(int position) {
        return AppContext.getApplication2().getResources().getStringArray(R.array.cm_speech_tone_color)[position];
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ListContent listContent = (ListContent) ((ToneColorViewHolder) viewHolder).itemView.findViewById(R.id.listContent);
        EvmeVikHelper.setNightMode(0, listContent);
        // The first row gets top padding, the last row gets card style 3 only on newer ROMs, and
        // middle rows get the item selector. With a single tone, position 0 wins and the last-row
        // style is skipped.
        if (position == 0) {
            listContent.applyPaddingTopStyle();
        } else if (position == this.toneValues.size() - 1) {
            if (CommonUtils.isVivoRomAtLeast15()) {
                listContent.setCardStyle(3);
            }
        } else {
            listContent.applyAppItemSelectorStyle();
        }
        listContent.setTitle(getToneLabel(position));
        View customWidget = listContent.getCustomWidget();
        // The radio comes from the custom widget. If either is missing, the row shows only its
        // title and gets no click listener.
        VRadioButton vRadioButton = customWidget != null ? (VRadioButton) customWidget.findViewById(R.id.chooseBtn) : null;
        if (vRadioButton != null) {
            // The match uses string equality, so a null or unknown selectedTone leaves every row
            // unchecked.
            vRadioButton.setChecked(this.toneValues.get(position).equals(this.selectedTone));
            updateItemDescription(position, listContent, vRadioButton.isChecked());
            listContent.setOnClickListener(new RateItemClickListener(vRadioButton, this, position, listContent, 1));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_radio_list_item, parent, false);
        return new ToneColorViewHolder(inflate);
    }

    /**
     * Same accessibility text as the speech rate rows: prefix 1 of cm_tts_speech_rate for the checked
     * row, prefix 2 for the others, then the tone's name.
     */
    public final void updateItemDescription(int position, ListContent listContent, boolean checked) {
        String[] prefixes = AppContext.getApplication2().getResources().getStringArray(R.array.cm_tts_speech_rate);
        // Index 1 is used for the checked row and index 2 otherwise, so cm_tts_speech_rate needs
        // at least three entries. For example, a checked row at position 2 reads prefix 1 followed
        // by the third tone label.
        String description = prefixes[checked ? 1 : 2] + getToneLabel(position);
        listContent.setContentDescription(description);
        // A checked row announces its full description, while unchecked rows get the choose-action
        // hint instead.
        if (checked) {
            AccessibilityUtils.setAccessibilityDescription(listContent, description, TextView.class.getName());
        } else {
            AccessibilityUtils.setAccessibilityHint(listContent, AppContext.getApplication2().getString(R.string.cm_adjust_tone_color_choose_action), TextView.class.getName());
        }
    }

    /** Plays the example text in the given tone, starting the speech engine first if needed. */
    public final void showTip(String text, String tone) {
        SpeechBooster booster = SpeechHelper.shared.getBooster();
        TTSEngine engine = booster.engine;
        // Without an engine nothing is spoken, and the tap only produces a log line.
        if (engine == null) {
            VisionLog.debug("ToneColorAdapter", "tts engine is null");
            return;
        }
        if (engine.isInit()) {
            applyTone(text, tone);
        } else {
            // init receives a listener that holds the text and tone; no speech is started on this
            // path.
            engine.init((Bundle) booster.config.ttsConfig.getValue(), new TtsInitListener(this, text, tone));
        }
    }

    /** Speaks the text with the tone as speaker, at the stored speech rate. */
    public final void applyTone(String text, String tone) {
        SpeechBooster booster = SpeechHelper.shared.getBooster();
        // Any speech already in progress is cancelled first, so quick taps on several rows leave
        // only the latest tone playing.
        SpeechHelper.shared.cancelSpeak();
        // The speaker, engine type, speed and text keys are written into the engine-config Bundle
        // on every call, replacing any earlier values under those keys.
        Bundle params = (Bundle) booster.config.ttsEngineConfig.getValue();
        params.putString("key_speaker", tone);
        params.putString("key_engine_type", EvmeVikHelper.getSynthesisType(tone));
        params.putInt("key_speed", EvmeVikHelper.getChatSpeakSpeed());
        params.putString("key_text", text);
        params.putString("key_next_text", "");
        // The return code is only logged; a failing code is neither retried nor shown to the user.
        int code = booster.engine.speak(params, booster.synthesizeListener);
        VisionLog.debug("ToneColorAdapter", "speak tone " + tone + " code:" + code);
    }
}
