/*
 * Handles a tap on one row of the speech-rate or tone-color list. Each variant checks the tapped
 * radio button and updates the adapter's selection. It reports a VoiceSettingEvent through the
 * registry's A678|10017 handler and passes the choice to MMKV under chat_speak_speed or
 * chat_tone_color. It then refreshes the tapped row's accessibility text and asks the adapter to
 * rebind every other row. The tone variant then shows an example tip.
 */
package app.settings.tts;

import core.CommonAppCompanion;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.selection.VRadioButton;
import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.common.widget.ListContent;

import analytics.BuriedPointBase;
import analytics.EventHandlerRegistry;

import app.compat.StringLogHelper;
import app.event.StatsRecord;
import app.event.VoiceSettingEvent;
import app.ui.AppContext;
import app.util.AccessibilityUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;

import threading.MainThreadPoster;

import textutil.StringUtils;

import java.util.List;

/**
 * One click handler shared by two adapters: variant 0 serves SpeechRateAdapter and any other value
 * serves ToneColorAdapter, so the adapter cast must match the variant.
 */
public final class RateItemClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; position is the row index captured at bind time and indexes the
     * adapter's value list.
     */
    public final int variant;
    public final RecyclerView.Adapter adapter;
    public final ListContent content;
    public final int position;
    public final VRadioButton radioButton;

    public RateItemClickListener(VRadioButton radioButton, RecyclerView.Adapter adapter, int position, ListContent content, int variant) {
        this.variant = variant;
        this.radioButton = radioButton;
        this.adapter = adapter;
        this.position = position;
        this.content = content;
    }

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        ListContent content = this.content;
        int position = this.position;
        VRadioButton radioButton = this.radioButton;
        RecyclerView.Adapter adapter = this.adapter;
        switch (variant) {
            case 0:
                SpeechRateAdapter speechRateAdapter = (SpeechRateAdapter) adapter;
                Intrinsics.checkNotNullParameter(radioButton, "$it");
                Intrinsics.checkNotNullParameter(speechRateAdapter, "this$0");
                // A tap on a row that is already checked skips saving and reporting; only the
                // announcement and the log below still run.
                if (!radioButton.isChecked()) {
                    radioButton.setChecked(true);
                    // selectedGrade is one-based: tapping position 0 stores grade 1 and position 1
                    // stores grade 2, matching the position == selectedGrade - 1 check in
                    // onBindViewHolder.
                    speechRateAdapter.selectedGrade = position + 1;
                    List arrayList = speechRateAdapter.rateValues;
                    String speedRate = (String) arrayList.get(position);
                    Intrinsics.checkNotNullParameter(speedRate, "speedRate");
                    VoiceSettingEvent voiceSettingEvent = new VoiceSettingEvent(speedRate, 0);
                    // The registry is created on first use and then reused by both branches.
                    if (EventHandlerRegistry.instance == null) {
                        EventHandlerRegistry.instance = new EventHandlerRegistry();
                    }
                    EventHandlerRegistry eventHandlerRegistry = EventHandlerRegistry.instance;
                    if (eventHandlerRegistry != null) {
                        BuriedPointBase handler = eventHandlerRegistry.getHandler("A678|10017");
                        StatsRecord statsRecord = handler instanceof StatsRecord ? (StatsRecord) handler : null;
                        long currentTimeMillis = System.currentTimeMillis();
                        // j is the time since the previous report, passed along with the current
                        // time.
                        long j = currentTimeMillis - eventHandlerRegistry.lastUploadTime;
                        if (statsRecord != null) {
                            // The record is fetched from the registry by key, so its params are
                            // cleared and only this event's values go out.
                            statsRecord.params.clear();
                            voiceSettingEvent.invoke(statsRecord);
                            // lastUploadTime moves only when a StatsRecord handler is found, so a
                            // missing handler leaves the gap growing.
                            eventHandlerRegistry.lastUploadTime = currentTimeMillis;
                            BuriedPointBase.reportSingleDelayEvent(statsRecord, "A678|10017", currentTimeMillis, j);
                        }
                    }
                    MMKV.g().l("chat_speak_speed", (String) arrayList.get(position));
                    // The tapped row gets the checked description now, because the rebind loop
                    // below skips it.
                    speechRateAdapter.updateItemDescription(position, content, true);
                    int size = arrayList.size();
                    // Rebinding the other rows lets onBindViewHolder recompute their checked state
                    // from selectedGrade; with two rates, tapping position 1 rebinds only position
                    // 0, which becomes unchecked.
                    for (int i = 0; i < size; i++) {
                        if (i != position) {
                            speechRateAdapter.notifyItemRangeChanged(i, 1, null);
                        }
                    }
                }
                // Runs on every tap, checked or not, so the row's current description is read out.
                content.announceForAccessibility(content.getContentDescription());
                VisionLog.error("SpeechRateAdapter", "item select:" + radioButton.isChecked() + " selectGrade:" + speechRateAdapter.selectedGrade);
                return;
            default:
                ToneColorAdapter toneColorAdapter = (ToneColorAdapter) adapter;
                Intrinsics.checkNotNullParameter(radioButton, "$it");
                Intrinsics.checkNotNullParameter(toneColorAdapter, "this$0");
                if (!radioButton.isChecked()) {
                    radioButton.setChecked(true);
                    List arrayList2 = toneColorAdapter.toneValues;
                    // toneValues and the cm_speech_tone_color array are both indexed by position,
                    // so they must list tones in the same order.
                    toneColorAdapter.selectedTone = (String) arrayList2.get(position);
                    CommonAppCompanion appContext = CommonApplication.Companion;
                    String toneColor = StringUtils.getStringArray(appContext, R.array.cm_speech_tone_color, "getStringArray(...)")[position];
                    Intrinsics.checkNotNullParameter(toneColor, "toneColor");
                    // The second argument is 1 here and 0 in the rate branch.
                    VoiceSettingEvent voiceSettingEvent2 = new VoiceSettingEvent(toneColor, 1);
                    if (EventHandlerRegistry.instance == null) {
                        EventHandlerRegistry.instance = new EventHandlerRegistry();
                    }
                    EventHandlerRegistry eventHandlerRegistry2 = EventHandlerRegistry.instance;
                    if (eventHandlerRegistry2 != null) {
                        BuriedPointBase handler2 = eventHandlerRegistry2.getHandler("A678|10017");
                        StatsRecord statsRecord2 = handler2 instanceof StatsRecord ? (StatsRecord) handler2 : null;
                        long currentTimeMillis2 = System.currentTimeMillis();
                        long j2 = currentTimeMillis2 - eventHandlerRegistry2.lastUploadTime;
                        if (statsRecord2 != null) {
                            statsRecord2.params.clear();
                            voiceSettingEvent2.invoke(statsRecord2);
                            eventHandlerRegistry2.lastUploadTime = currentTimeMillis2;
                            BuriedPointBase.reportSingleDelayEvent(statsRecord2, "A678|10017", currentTimeMillis2, j2);
                        }
                    }
                    MMKV.g().l("chat_tone_color", toneColorAdapter.selectedTone);
                    toneColorAdapter.updateItemDescription(position, content, true);
                    int size2 = arrayList2.size();
                    for (int i = 0; i < size2; i++) {
                        if (i != position) {
                            toneColorAdapter.notifyItemRangeChanged(i, 1, null);
                        }
                    }
                    // Without TalkBack the tip appears at once; with it, TaskRunnable variant 0
                    // shows the same tip 1500 ms later.
                    if (!AccessibilityUtils.isTalkBackEnabled()) {
                        toneColorAdapter.showTip(StringLogHelper.loadStringResource(appContext, R.string.cm_chat_tone_color_example, "getString(...)"), toneColorAdapter.selectedTone);
                        return;
                    } else {
                        MainThreadPoster.postDelayed(new TaskRunnable(0, toneColorAdapter), 1500L);
                        return;
                    }
                }
                // A tone row that is already checked returns here without the announcement that
                // the rate branch makes.
                return;
        }
    }
}
