/*
 * Click handler for MainActivity, with the action picked by the mode given at construction. Modes
 * 0 to 7 cover the start-recognize guide, settings, face detection and the three tabs. Mode 8 and
 * any larger or negative value clear the guide view. Settings and face actions share the 800 ms
 * debounce through CommonUtils.lastActionTime. The face actions also report event A678|10102
 * through EventHandlerRegistry before ARouter opens FaceActivity.
 */
package main.guide;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.main.MainActivity;

import app.event.NoOpEvent;
import app.event.StatsRecord;
import analytics.BuriedPointBase;
import analytics.EventHandlerRegistry;
import app.util.CommonUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;

public final class MainClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Fetched for every mode but used only by the face actions, modes 2 and 7.
        NoOpEvent noOpEvent = NoOpEvent.OP_0;
        int currentMode = this.mode;
        MainActivity mainActivity = this.activity;
        switch (currentMode) {
            case 0: {
                int defaultCode = MainActivity.DEFAULT_CODE;
                // Every mode checks the activity for null first, throwing NullPointerException.
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Records that the start-recognize guide was shown. It then sets
                // permissionRequesting false and canRequestPermission true before checkStorage
                // runs, so checkStorage reads these values.
                MMKV.g().m("key_start_recognize_guide_show", true);
                mainActivity.permissionRequesting = false;
                mainActivity.canRequestPermission = true;
                mainActivity.checkStorage(new MainActivityTask(mainActivity, 6));
                return;
            }
            case 1: {
                int defaultCode = MainActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Debounce: ignores the click if the last action was under 800 ms ago. The
                // timestamp is shared through CommonUtils, so the settings and face buttons
                // throttle each other. abs() also accepts the clock moving backwards.
                if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) >= 800L) {
                    CommonUtils.lastActionTime = System.currentTimeMillis();
                    VisionLog.debug("MainActivity", "btn_setting clicked");
                    // If the settings activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP
                    // closes the activities above it rather than adding another copy on top.
                    ARouter.getInstance().build("/module_settings/settings_activity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                }
                return;
            }
            case 2: {
                int defaultCode = MainActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Same debounce as mode 1 and on the same timestamp: a face click 500 ms after a
                // settings click is dropped.
                if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) >= 800L) {
                    CommonUtils.lastActionTime = System.currentTimeMillis();
                    VisionLog.debug("MainActivity", "face_btn clicked");
                    // Creates the registry on first use; later clicks reuse
                    // EventHandlerRegistry.instance.
                    if (EventHandlerRegistry.instance == null) {
                        EventHandlerRegistry.instance = new EventHandlerRegistry();
                    }
                    EventHandlerRegistry registry = EventHandlerRegistry.instance;
                    if (registry != null) {
                        BuriedPointBase handler = registry.getHandler("A678|10102");
                        StatsRecord record;
                        // If there is no handler, or it is not a StatsRecord, the report is
                        // skipped, but FaceActivity still opens.
                        if (handler instanceof StatsRecord) {
                            record = (StatsRecord) handler;
                        } else {
                            record = null;
                        }

                        long now = System.currentTimeMillis();
                        // Time since this registry's previous report, taken before lastUploadTime
                        // moves: a last upload at 10000 ms and now at 12500 ms give 2500.
                        long elapsed = now - registry.lastUploadTime;
                        if (record != null) {
                            // Params are cleared so values from an earlier report are not sent
                            // again; then the record goes through NoOpEvent.OP_0.
                            record.params.clear();
                            noOpEvent.invoke(record);
                            // lastUploadTime moves only when a report is actually sent.
                            registry.lastUploadTime = now;
                            BuriedPointBase.reportSingleDelayEvent(record, "A678|10102", now, elapsed);
                        }
                    }

                    ARouter.getInstance().build("/module_facedetect/FaceActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                }
                return;
            }
            // Modes 3, 4 and 5 select tabs 0, 1 and 2: the folder tabs are updated before
            // onTabClick runs for the same index.
            case 3: {
                int defaultCode = MainActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                VisionLog.debug("MainActivity", "recognize explore tv clicked");
                mainActivity.updateFolderTabs(0);
                mainActivity.onTabClick(0);
                return;
            }
            case 4: {
                int defaultCode = MainActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                VisionLog.debug("MainActivity", "find goods tv clicked");
                mainActivity.updateFolderTabs(1);
                mainActivity.onTabClick(1);
                return;
            }
            case 5: {
                int defaultCode = MainActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                VisionLog.debug("MainActivity", "take photo tv clicked:" + mainActivity.subModelIndex);
                mainActivity.updateFolderTabs(2);
                mainActivity.onTabClick(2);
                // The photo tab also shows the text for the current subModelIndex, read after
                // onTabClick has run.
                mainActivity.showSubModelText(mainActivity.subModelIndex);
                return;
            }
            // Same action as mode 1, but this path logs "settings folder clicked" even when the
            // debounce drops the click.
            case 6: {
                int defaultCode = MainActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                VisionLog.debug("MainActivity", "settings folder clicked");
                if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) >= 800L) {
                    CommonUtils.lastActionTime = System.currentTimeMillis();
                    VisionLog.debug("MainActivity", "btn_setting clicked");
                    ARouter.getInstance().build("/module_settings/settings_activity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                }
                return;
            }
            // Same action as mode 2, reached from the face folder; it shares the report and the
            // debounce timestamp.
            case 7: {
                int defaultCode = MainActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                VisionLog.debug("MainActivity", "face folder clicked");
                if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) >= 800L) {
                    CommonUtils.lastActionTime = System.currentTimeMillis();
                    VisionLog.debug("MainActivity", "face_btn clicked");
                    if (EventHandlerRegistry.instance == null) {
                        EventHandlerRegistry.instance = new EventHandlerRegistry();
                    }

                    EventHandlerRegistry registry = EventHandlerRegistry.instance;
                    if (registry != null) {
                        BuriedPointBase handler = registry.getHandler("A678|10102");
                        StatsRecord record;
                        if (handler instanceof StatsRecord) {
                            record = (StatsRecord) handler;
                        } else {
                            record = null;
                        }

                        long now = System.currentTimeMillis();
                        long elapsed = now - registry.lastUploadTime;
                        if (record != null) {
                            record.params.clear();
                            noOpEvent.invoke(record);
                            registry.lastUploadTime = now;
                            BuriedPointBase.reportSingleDelayEvent(record, "A678|10102", now, elapsed);
                        }
                    }

                    ARouter.getInstance().build("/module_facedetect/FaceActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                }
                return;
            }
            // Mode 8 and every unlisted mode do the same thing: clear the guide view, passing
            // "clickNotText".
            case 8:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.clearGuideView("clickNotText");
                return;
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.clearGuideView("clickNotText");
                return;
        }
    }
}
