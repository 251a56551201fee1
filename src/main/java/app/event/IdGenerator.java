/*
 * Keeps the current and previous tab, the sub-mode and the last switch time in static fields, and
 * sends analytics events about them through the EventHandlerRegistry singleton, created on first
 * use. Most report methods wrap their arguments in an event builder and pass it with a fixed event
 * id to reportEvent, which looks up the registered StatsRecord, refills its params and hands it to
 * BuriedPointBase.reportSingleDelayEvent. reportEnter and reportSwitchSetting drive their own
 * typed handlers directly instead. changeMode updates the tab state and can trigger the tab-switch
 * and recognition reports, so what gets reported depends on the order of its calls.
 */
package app.event;

import analytics.BuriedPointBase;
import analytics.EventHandlerRegistry;
import kotlin.jvm.internal.Intrinsics;
import com.vivo.vcode.TrackerConfig;
import kotlin.jvm.functions.Function1;
import logging.Logger;

public final class IdGenerator {
    public static String currentTab;
    public static String subMode;
    public static String lastTab;
    public static String exitMode;
    public static long lastSwitchTime;
    public static long lastTabDuration;
    public static long reportTime;
    public static String itemListTag;
    public static String pageId;
    public static String searchSrc;
    public static long searchStartTime;
    public static String searchContent;
    public static final IdGenerator INSTANCE = new IdGenerator();

    /**
     * Reports only once pageId holds something other than the empty string it starts with.
     */
    public static void reportToggle(int model, boolean checked) {
        if (Intrinsics.areEqual(pageId, "")) {
            return;
        }
        IdGenerator.reportEvent("A678|10057", new SearchResultEvent(checked, model));
    }

    /**
     * Turns reporting on in both the registry and TrackerConfig before sending the enter event,
     * then stamps the registry's flush and upload times with the same now, so later reportEvent
     * calls measure their gap from this moment.
     */
    public static void reportEnter(String src) {
        Intrinsics.checkNotNullParameter(src, "src");
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = new EventHandlerRegistry();
        }
        EventHandlerRegistry eventHandlerRegistry = EventHandlerRegistry.instance;
        if (eventHandlerRegistry != null) {
            eventHandlerRegistry.enabled = true;
        }
        TrackerConfig.setTrackerEnable(true);
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = new EventHandlerRegistry();
        }
        EventHandlerRegistry registry = EventHandlerRegistry.instance;
        // If no EnvStatusEvent is registered under this id, the method returns after enabling
        // tracking and leaves both timestamps unchanged.
        BuriedPointBase handler = registry != null ? registry.getHandler("A678|10010") : null;
        EnvStatusEvent enterEvent = handler instanceof EnvStatusEvent ? (EnvStatusEvent) handler : null;
        if (enterEvent == null) return;
        enterEvent.params.clear();
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = new EventHandlerRegistry();
        }
        registry = EventHandlerRegistry.instance;
        BuriedPointBase sameHandler = registry != null ? registry.getHandler(enterEvent.eventId) : null;
        EnvStatusEvent reportedEvent = sameHandler instanceof EnvStatusEvent ? (EnvStatusEvent) sameHandler : null;
        // mode is "2" when BuriedPointBase.isTalkBackEnabled() returns true and "1" otherwise;
        // reportSwitchSetting uses the same rule.
        String mode = BuriedPointBase.isTalkBackEnabled() ? "2" : "1";
        if (reportedEvent != null) {
            reportedEvent.putParam("mode", mode);
        }
        if (reportedEvent != null) {
            reportedEvent.putParam("src", src);
        }
        long now = System.currentTimeMillis();
        if (reportedEvent != null) {
            // Passes a fixed 1000 as the last argument, where reportEvent passes the measured gap
            // since the previous upload.
            BuriedPointBase.reportSingleDelayEvent(reportedEvent, enterEvent.eventId, now, 1000L);
        }
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = new EventHandlerRegistry();
        }
        if ((registry = EventHandlerRegistry.instance) != null) {
            registry.lastFlushTime = now;
        }
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = new EventHandlerRegistry();
        }
        if ((registry = EventHandlerRegistry.instance) == null) return;
        registry.lastUploadTime = now;
    }

    public static void reportSubDefault(int index, String subDefault) {
        Intrinsics.checkNotNullParameter(subDefault, "subDefault");
        // The middle ListEvent argument is 1 here and 4 in reportSearch; the index and text go
        // through unchanged.
        ListEvent event = new ListEvent(index, 1, subDefault);
        IdGenerator.reportEvent("A678|10052", event);
    }

    public static void reportIntValue(int value) {
        ShortcutButtonEvent event = new ShortcutButtonEvent(value);
        IdGenerator.reportEvent("A678|10061", event);
    }

    public static void reportTriple(String first, String second, String third) {
        SourceWindowEvent event = new SourceWindowEvent(0, first, second, third);
        IdGenerator.reportEvent("A678|10059", event);
    }

    // Bits 2 and 4 of the mask select the default values of duration and checkSubMode.
    public static void reportTabSwitch(IdGenerator generator, String tab, String duration, boolean checkSubMode, int mask) {
        if ((mask & 2) != 0) {
            duration = null;
        }
        if ((mask & 4) != 0) {
            checkSubMode = false;
        }
        // Throws NullPointerException when generator is null; the receiver is not used otherwise.
        generator.getClass();
        Intrinsics.checkNotNullParameter(tab, "tab");
        // Sends only when tab is "surround", exitMode is not "default" and, if checkSubMode is
        // set, subMode is not "default"; duration stays null when bit 2 of the mask is set.
        if (checkSubMode && Intrinsics.areEqual(subMode, "default")) return;
        if (Intrinsics.areEqual(exitMode, "default")) return;
        if (!Intrinsics.areEqual(tab, "surround")) return;
        DurationEvent event = new DurationEvent(duration, tab, checkSubMode);
        IdGenerator.reportEvent("A678|10051", event);
    }

    public static void reportPair(String first, String second) {
        ButtonSaveEvent event = new ButtonSaveEvent(2, first, second);
        IdGenerator.reportEvent("A678|10058", event);
    }

    public static void reportRecognition(String first, String recResultStr, String third, boolean flag) {
        Intrinsics.checkNotNullParameter(recResultStr, "recResultStr");
        // The same params as DownloadActionLambda's kind 1, which the decompiled build merged with
        // three unrelated callbacks; written here so this report does not wait on them.
        Function1<StatsRecord, kotlin.Unit> event = submit -> {
            // ident_result is "success" when flag is true and "fail" otherwise, pic_url is added
            // only for a non-null third, and ident_mode reads subMode at the moment reportEvent
            // runs the builder.
            submit.putParam("tab", first);
            submit.putParam("ident_mode", subMode);
            submit.putParam("ident_result", flag ? "success" : "fail");
            submit.putParam("ident_content", recResultStr);
            if (third != null) {
                submit.putParam("pic_url", third);
            }
            return kotlin.Unit.INSTANCE;
        };
        IdGenerator.reportEvent("A678|10053", event);
    }

    public static void reportMatch(String first, boolean flag, String matchContent) {
        Intrinsics.checkNotNullParameter(matchContent, "match_content");
        MatchResultEvent event = new MatchResultEvent(first, 1, matchContent, flag);
        IdGenerator.reportEvent("A678|10055", event);
    }

    public static void reportSearch(int index, String searchContent) {
        Intrinsics.checkNotNullParameter(searchContent, "search_content");
        ListEvent event = new ListEvent(index, 4, searchContent);
        IdGenerator.reportEvent("A678|10056", event);
    }

    /**
     * This is the shared path for the builder-based reports. The handler registered for eventId
     * must be a StatsRecord. Its params are cleared so that nothing from the previous send carries
     * over, and then the builder fills them.
     */
    public static void reportEvent(String eventId, Function1 builder) {
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = new EventHandlerRegistry();
        }
        EventHandlerRegistry eventHandlerRegistry = EventHandlerRegistry.instance;
        if (eventHandlerRegistry == null) {
            return;
        }
        BuriedPointBase handler = eventHandlerRegistry.getHandler(eventId);
        StatsRecord record = handler instanceof StatsRecord ? (StatsRecord) handler : null;
        long now = System.currentTimeMillis();
        // elapsed is taken before lastUploadTime is overwritten, so it is the gap since the
        // previous upload; a last upload at 10,000 and now at 12,500 give 2,500.
        long elapsed = now - eventHandlerRegistry.lastUploadTime;
        // A missing or differently typed handler ends the call here, and lastUploadTime is left
        // untouched.
        if (record == null) return;
        record.params.clear();
        builder.invoke(record);
        eventHandlerRegistry.lastUploadTime = now;
        BuriedPointBase.reportSingleDelayEvent(record, eventId, now, elapsed);
    }

    public static void reportDialogue(String first, String clickName) {
        SourceWindowEvent event = new SourceWindowEvent(1, first, "dialogue_page", clickName);
        IdGenerator.reportEvent("A678|10073", event);
    }

    public static void reportPath(long time, String first, String pathId) {
        Intrinsics.checkNotNullParameter(pathId, "pathId");
        PathEvent event = new PathEvent(time, first, pathId);
        IdGenerator.reportEvent("A678|10070", event);
    }

    /**
     * Clears and fills the SettingEvent registered under this id, sets lastUploadTime to now, and
     * sends the event with that time and a fixed 1000.
     */
    public static void reportSwitchSetting(String status, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = new EventHandlerRegistry();
        }
        EventHandlerRegistry eventHandlerRegistry = EventHandlerRegistry.instance;
        BuriedPointBase handler = eventHandlerRegistry != null ? eventHandlerRegistry.getHandler("A678|10018") : null;
        SettingEvent settingEvent = handler instanceof SettingEvent ? (SettingEvent) handler : null;
        if (settingEvent == null) return;
        settingEvent.params.clear();
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = new EventHandlerRegistry();
        }
        if ((eventHandlerRegistry = EventHandlerRegistry.instance) == null) return;
        eventHandlerRegistry.lastUploadTime = System.currentTimeMillis();
        BuriedPointBase sameHandler = eventHandlerRegistry.getHandler(settingEvent.eventId);
        // This second lookup only decides whether to continue; the params are written to
        // settingEvent, not to reportedEvent.
        SettingEvent reportedEvent = sameHandler instanceof SettingEvent ? (SettingEvent) sameHandler : null;
        String mode = BuriedPointBase.isTalkBackEnabled() ? "2" : "1";
        if (reportedEvent == null) return;
        settingEvent.putParam("mode", mode);
        settingEvent.putParam("sw_name", name);
        settingEvent.putParam("sw_status", status);
        long uploadTime = eventHandlerRegistry.lastUploadTime;
        BuriedPointBase.reportSingleDelayEvent(settingEvent, settingEvent.eventId, uploadTime, 1000L);
    }

    public static void reportStartup() {
        VoiceSettingEvent event = new VoiceSettingEvent("1", 5);
        IdGenerator.reportEvent("A678|10068", event);
    }

    /**
     * A non-empty tab becomes currentTab and moves the old one to lastTab. It sets exitMode to
     * "default" only for "surround" and records how long the previous tab lasted. A non-empty sub
     * becomes subMode, and while exitMode is non-empty the tab-switch and recognition reports run
     * before exitMode is replaced by sub.
     */
    public final void changeMode(String tab, String sub) {
        if (!Intrinsics.areEqual(tab, "")) {
            lastTab = currentTab;
            currentTab = tab;
            exitMode = Intrinsics.areEqual(tab, "surround") ? "default" : "";
            // Must read lastSwitchTime before it is reset at the end of the method, or the
            // duration would come out near zero.
            lastTabDuration = System.currentTimeMillis() - lastSwitchTime;
        }
        if (!Intrinsics.areEqual(sub, "")) {
            subMode = sub;
            if (!Intrinsics.areEqual(exitMode, "")) {
                // Mask 4 forces checkSubMode off, and the duration is the milliseconds since the
                // previous switch as a string, such as "1500"; reportTabSwitch still drops it
                // unless its tab and exitMode checks pass.
                IdGenerator.reportTabSwitch(this, currentTab, String.valueOf(System.currentTimeMillis() - lastSwitchTime), false, 4);
                if (EventHandlerRegistry.instance == null) {
                    EventHandlerRegistry.instance = new EventHandlerRegistry();
                }
                EventHandlerRegistry registry = EventHandlerRegistry.instance;
                if (registry != null) {
                    RecognizeEvent recognizeEvent = (RecognizeEvent) registry.findHandler(RecognizeEvent.class, "A678|10014");
                    if (recognizeEvent != null) {
                        recognizeEvent.reportRecognize();
                    }
                }
            }
            // exitMode takes sub only after the reports, so they see the value left by the tab
            // step above.
            exitMode = sub;
        }
        // Runs on every call, even when both arguments are empty, which restarts the timer for the
        // next duration.
        lastSwitchTime = System.currentTimeMillis();
        Logger.log("TraceHelper", "current: " + currentTab + ", exitMode: " + exitMode + ", subMode: " + subMode + ", lastTab: " + lastTab + ", params: " + tab + ", sub: " + sub);
    }

    static {
        // Starting state: both tabs are "surround", subMode is "default", and exitMode and pageId
        // are empty.
        itemListTag = "item_list";
        subMode = "default";
        IdGenerator.currentTab = "surround";
        IdGenerator.lastTab = "surround";
        IdGenerator.exitMode = "";
        IdGenerator.pageId = "";
    }
}
