/*
 * Fuse state is kept in two places. Per-module boolean maps serve the query methods, and
 * preference entries keyed by module id hold the day a fuse was set, so a fuse set today is seen
 * again after a restart. init must run before the setters or queries because it creates the maps
 * and loads them from preferences for each legal module id. init also registers for day changes,
 * whose callback clears both flags for every module. The setters write only when a module's flag
 * in the map actually changes.
 */
package com.vivo.vcodeimpl.event.alert;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.prefs.CommonPrefs;
import com.vivo.vcodeimpl.date.AnotherDayListener;
import com.vivo.vcodeimpl.date.AnotherDayManager;
import com.vivo.vcodeimpl.date.DayChangeManager;
import com.vivo.vcodeimpl.util.MapUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the fusing and file fusing state of each module for the current day.
 * A sub module counts as fusing when either it or the main module is fusing;
 * all states are reset on another day.
 */
@Keep
public class FuseManager implements AnotherDayListener {
    private static final String TAG = RuleUtil.genTag(FuseManager.class);
    /**
     * Keyed by module id; true means the module is fusing today.
     */
    private Map<String, Boolean> mIsFusingMap;
    private Map<String, Boolean> mIsFileFusingMap;

    public void startFileFusing(String id) {
        // The check reads the stored day from preferences, not the map, so a file fuse already
        // recorded for today is not set again.
        if (!isFileFusingInternal(id)) {
            setFileFusingInternal(id, true);
            LogUtil.w(TAG, "start file fusing " + id);
        } else {
            LogUtil.w(TAG, id + " file fusing has triggered");
        }
    }

    public void startFusing(String id) {
        if (!isFusingInternal(id)) {
            setFusingInternal(id, true);
            LogUtil.w(TAG, "start fusing " + id);
        } else {
            LogUtil.w(TAG, id + " fusing has triggered");
        }
    }

    private FuseManager() {
    }

    public static FuseManager getInstance() {
        return FuseManagerHolder.getInstance();
    }

    private boolean isFileFusingInternal(String id) {
        String fuseFileDay = CommonPrefs.FusePrefs.getFuseFileFusedDay(id);
        if (!TextUtils.isEmpty(fuseFileDay)) {
            // A stored day other than today, such as yesterday's, reads as not fusing, so a stale
            // entry lapses without being cleared.
            return fuseFileDay.equals(AnotherDayManager.getInstance().getToday());
        }
        return false;
    }

    private boolean isFusingInternal(String id) {
        String fuseDay = CommonPrefs.FusePrefs.getFuseFusedDay(id);
        if (!TextUtils.isEmpty(fuseDay)) {
            return fuseDay.equals(AnotherDayManager.getInstance().getToday());
        }
        return false;
    }

    private void setFileFusingInternal(String id, boolean isFusing) {
        // Comparing with the map skips redundant preference writes. A missing entry counts as
        // false, so setting false for an unknown id does nothing.
        if (MapUtil.getOrDefault(mIsFileFusingMap, id, false) != isFusing) {
            LogUtil.i(TAG, "set file fuse state: " + isFusing);
            mIsFileFusingMap.put(id, isFusing);
            CommonPrefs.FusePrefs.setFuseFileFusedDay(id, AnotherDayManager.getInstance().getToday(), isFusing);
        }
    }

    private void setFusingInternal(String id, boolean isFusing) {
        if (MapUtil.getOrDefault(mIsFusingMap, id, false) != isFusing) {
            LogUtil.i(TAG, "set fuse state: " + isFusing);
            mIsFusingMap.put(id, isFusing);
            CommonPrefs.FusePrefs.setFuseFusedDay(id, AnotherDayManager.getInstance().getToday(), isFusing);
        }
    }

    public void init() {
        DayChangeManager.getInstance().registerListener(this);
        mIsFusingMap = new ConcurrentHashMap<>();
        mIsFileFusingMap = new ConcurrentHashMap<>();
        List<String> moduleIds = ModuleIdManager.getModuleIds();
        if (moduleIds == null || moduleIds.isEmpty()) {
            return;
        }
        for (String id : moduleIds) {
            if (!RuleUtil.isLegalModuleId(id)) {
                continue;
            }
            boolean isFusing = isFusingInternal(id);
            mIsFusingMap.put(id, isFusing);
            // A module that is fully fusing is also marked as file fusing when it is loaded.
            mIsFileFusingMap.put(id, isFusing ? true : isFileFusingInternal(id));
        }
        LogUtil.d(TAG, "FuseManager init end");
    }

    /**
     * whether completely fusing file
     */
    public boolean isFileFusing(String id) {
        // File fusing follows from fusing, including a sub module whose main module is fusing.
        return isFusing(id) || MapUtil.getOrDefault(mIsFileFusingMap, id, false);
    }

    public boolean isFusing() {
        final String id = ModuleIdManager.getCurrentModuleId();
        // A current id that is not legal is reported as fusing.
        if (!RuleUtil.isLegalModuleId(id)) {
            return true;
        }
        return isFusing(id);
    }

    public boolean isFusing(String id) {
        final String mId = ModuleIdManager.getMainModuleId();
        // With no main module id, or for the main module itself, only the id's own flag counts.
        // Example: main fusing and sub not gives isFusing(sub) true.
        if (null == mId || mId.equals(id)) {
            return MapUtil.getOrDefault(mIsFusingMap, id, false);
        }
        return MapUtil.getOrDefault(mIsFusingMap, mId, false) || MapUtil.getOrDefault(mIsFusingMap, id, false);
    }

    @Override
    public void onAnotherDay(String today) {
        LogUtil.i(TAG, "stop fusing on " + today);
        List<String> moduleIds = ModuleIdManager.getModuleIds();
        if (moduleIds != null && !moduleIds.isEmpty()) {
            for (String id : moduleIds) {
                // Because the setters compare with the map, only modules whose flag is currently
                // true get their preference entry rewritten.
                setFusingInternal(id, false);
                setFileFusingInternal(id, false);
            }
        }
    }

    public static class FuseManagerHolder {
        private static final FuseManager INSTANCE = new FuseManager();

        public static FuseManager getInstance() {
            return FuseManagerHolder.INSTANCE;
        }
    }
}
