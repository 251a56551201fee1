/*
 * Reports single events for each module, either at once or later from the local database, and
 * listens for network changes. reportImmediateEvent checks the module and event config, the report
 * switch, the network and the screen, then uploads one record; any failed check or failed upload
 * stores the event through saveDelayedEvent instead. reportFromDb reads a module's stored records,
 * filters them, groups them into batches by version info and size, and uploads each batch to the
 * delay URL. Per-module state is shared across these paths: dbBusyFlags blocks a second DB pass,
 * uploadCounts counts batches in flight, and releaseBusyFlag clears the busy flag once that count
 * reaches zero. A successful batch deletes its records and may trigger another upload, while a
 * failure deletes all of the module's stored records.
 */
package com.vivo.vcodeimpl.report;

import android.content.Context;
import android.os.Bundle;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.FastJsonUtils;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ConfigUtil;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.core.DeviceStateMonitor;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.db.b.SingleDbEntity;
import com.vivo.vcodeimpl.db.b.SingleDbManager;
import com.vivo.vcodeimpl.desen.DesenManager;
import quality.QualityManager;
import com.vivo.vcodeimpl.http.ResponseListener;
import com.vivo.vcodeimpl.network.NetworkChangeListener;
import com.vivo.vcodeimpl.util.CollectionUtil;
import com.vivo.vcodeimpl.util.CommonParamsProvider;
import com.vivo.vcodeimpl.util.CounterUtils;
import com.vivo.vcodeimpl.util.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class SingleEventReporter implements NetworkChangeListener {
  private static final String TAG = RuleUtil.genTag(SingleEventReporter.class);
  private static SingleEventReporter instance = null;
  private static final Object LOCK = new Object();
  /**
   * Set to TRUE under LOCK when a DB pass for the module begins, and reset to FALSE only in
   * releaseBusyFlag.
   */
  private static final Map<String, Boolean> dbBusyFlags = new ConcurrentHashMap<>();
  /**
   * Number of batches per module still waiting for a response, raised in uploadBatch and lowered
   * in releaseBusyFlag.
   */
  private static final Map<String, Integer> uploadCounts = new HashMap<>();
  private static final Map<String, Boolean> netChangeFlags = new ConcurrentHashMap<>();

  private final Context context;

  private SingleEventReporter() {
    context = TrackerConfigImpl.getInstance().getContext();
    // Registering here means the single instance receives network callbacks from its first use
    // onward.
    NetworkChangeListener.NetworkChangeReceiver.getInstance().addListener(this);
  }

  /**
   * Created lazily, at most once, by checking again inside LOCK.
   */
  public static SingleEventReporter getInstance() {
    if (instance == null) {
      synchronized (LOCK) {
        if (instance == null) {
          instance = new SingleEventReporter();
        }
      }
    }

    return instance;
  }

  @Override
  public void onNetworkChanged(Bundle bundle) {
    int nowType = bundle.getInt("network_type");
    // Network type 1 drops every module's flag, so the next DB pass for any module is not skipped.
    if (nowType == 1) {
      synchronized (netChangeFlags) {
        netChangeFlags.clear();
      }
    }
  }

  public void clearEvents(String moduleId) {
    SingleDbManager.getInstance().deleteModule(moduleId);
  }

  public void saveEvents(List<SingleDbEntity> dbEntities) {
    if (CollectionUtil.isEmpty(dbEntities)) {
      return;
    }
    SingleDbManager.getInstance().insertBatch(dbEntities);
  }

  /**
   * 立即上报单条事件，不满足条件时转为延迟上报
   *
   * @param event 要上报的事件
   */
  public void reportImmediateEvent(final SingleEvent event) {
    // Each early exit below records status 1 through PCConnUtil and keeps the event for delayed
    // upload, so the event is not lost.
    final String moduleId = event.getModuleId();
    ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
    if (config == null) {
      LogUtil.e(TAG, "single imme -> delay. config is null " + event.getEventId());
      getInstance().saveDelayedEvent(event);
      PCConnUtil.eventReport(event.getRid(), 1, "module config null");
      return;
    }

    ModuleConfig.EventConfig eventConfig = config.getEventConfig(event.getEventId());
    if (eventConfig == null) {
      LogUtil.d(TAG, "single event config null! immediate -> delay " + event.getEventId());
      getInstance().saveDelayedEvent(event);
      PCConnUtil.eventReport(event.getRid(), 1, "event config null");
      return;
    }

    LogUtil.d(TAG, "onSingleImmediateEvent moduleId:" + moduleId + "eventID : " + event.getEventId()
        + " netType: " + eventConfig.getNetType());
    if (!ConfigUtil.isReportEnabled(config)) {
      LogUtil.d(TAG, "module report switch close! immediate -> delay " + event.getEventId());
      getInstance().saveDelayedEvent(event);
      PCConnUtil.eventReport(event.getRid(), 1, "report switch close");
      return;
    }

    // A network mismatch is also counted as upload failure code 2 before the event is stored.
    if (!ConfigUtil.isNetworkMatch(context, moduleId, event.getEventId())) {
      LogUtil.d(TAG, "event network not match! immediate -> delay " + event.getEventId());
      getInstance().saveDelayedEvent(event);
      PCConnUtil.eventReport(event.getRid(), 1, "net no match");
      QualityManager.getInstance().onUploadFailed(2, moduleId);
      return;
    }

    DesenManager.getInstance().deSensitization(event);

    final SingleDbEntity dbEntity = SingleEventBuilder.buildRecord(event);
    // A null record means serialization failed, and buildRecord has already counted the discard;
    // the event gets status 3 and is not stored.
    if (dbEntity == null) {
      PCConnUtil.eventReport(event.getRid(), 3, "event is null");
      return;
    }

    // The screen is checked after the record is built, so a screen-off event goes to
    // saveDelayedEvent, which rebuilds it from the event.
    if (!DeviceStateMonitor.getInstance().isScreenOn()) {
      LogUtil.i(TAG, "single imm break by screen off");
      getInstance().saveDelayedEvent(event);
      PCConnUtil.eventReport(event.getRid(), 1, "screen off");
      return;
    }

    List<SingleDbEntity> reportList = new ArrayList<>(1);
    reportList.add(dbEntity);
    // The single record goes to the module's immediate URL, with the module's current version
    // info.
    SingleEventBuilder.uploadEvents(moduleId, reportList, config.getModule().getSingleImdUrl(),
        CommonParamsProvider.getVersionInfo(moduleId), new ResponseListener<JSONObject>() {
          @Override
          public void onError(int resultCode, String msg) {
            LogUtil.i(getTag(), "imme single upload fail immediate -> delay " + event.getEventId() + ", " + msg);
            PCConnUtil.eventReport(event.getRid(), 1, "upload fail");
            getInstance().saveDelayedEvent(event);
            // Failure codes are translated by reportUploadFailure, so an error code 6 from the
            // parameter check is logged as failure 8.
            reportUploadFailure(moduleId, resultCode, msg);
          }

          @Override
          public void onSuccess(JSONObject serverConfig) {
            LogUtil.i(getTag(), "immediate single upload success");
            PCConnUtil.eventReport(event.getRid(), 2, null);
            // Exactly one event is counted as uploaded, under its event id.
            QualityManager.getInstance().onUploadSuccess(1, new String[]{dbEntity.getEventId()}, moduleId);
            DeviceStateMonitor.getInstance().onModuleReported(moduleId);

            /*存储配置*/
            applyServerConfig(serverConfig, moduleId);
          }
        });
  }

  public void saveDelayedEvent(SingleEvent event) {
    final String moduleId = event.getModuleId();
    /*磁盘空间不足，不保存新事件*/
    if (!ModuleConfigManager.getInstance().hasEnoughSpace()) {
      LogUtil.e(TAG, "sdcard no enough space");

      QualityManager.getInstance().onDiscardWithDetail(moduleId, 1, event.getEventId());
      PCConnUtil.eventReport(event.getRid(), 3, "no left space");
      return;
    }

    DesenManager.getInstance().deSensitization(event);

    SingleDbEntity unit = SingleEventBuilder.buildRecord(event);
    if (unit == null) {
      PCConnUtil.eventReport(event.getRid(), 3, "event null");
      return;
    }

    SingleDbManager.getInstance().insertEntity(unit);
  }

  /**
   * 上报数据库单条日志
   *
   * @param moduleId 需要上报的模块id
   */
  public void reportFromDb(final String moduleId, boolean isFromMobileMonitor) {
    // A pass marks the module busy, queries its records, and either uploads batches or deletes the
    // module's records through discardModuleEvents; every path that set the busy flag ends in
    // releaseBusyFlag.
    LogUtil.i(TAG, "reportSingleDataFromDB moduleId: " + moduleId);
    // A TRUE net-change flag makes a non-monitor pass return at once after resetting the flag to
    // FALSE; monitor calls ignore the flag.
    if (!isFromMobileMonitor && MapUtil.getOrDefault(netChangeFlags, moduleId, Boolean.FALSE)) {
      netChangeFlags.put(moduleId, Boolean.FALSE);
      return;
    }
    final ModuleConfig config;
    // The busy check and set share LOCK, so two passes for one module cannot both reach the query;
    // a disabled report switch returns before the flag is set.
    synchronized (LOCK) {
      if (MapUtil.getOrDefault(dbBusyFlags, moduleId, Boolean.FALSE)) {
        LogUtil.i(TAG, "reportSingleDataFromDB: db is busy");
        return;
      }

      // 判断单条日志配置是否可用
      config = ModuleConfigManager.getInstance().getModuleConfig(moduleId);
      if (!ConfigUtil.isReportEnabled(config)) {
        return;
      }

      dbBusyFlags.put(moduleId, Boolean.TRUE);
    }

    final List<SingleDbEntity> events = SingleDbManager.getInstance().queryEntities(moduleId);
    boolean noData = true;
    if (events != null && events.size() > 0) {
      LogUtil.d(TAG, "single db list size: " + events.size());

      List<SingleDbEntity> eventList = new ArrayList<>();
      for (int i = 0; i < events.size(); i++) {
        SingleDbEntity event = events.get(i);
        String eventId = event.getEventId();
        ModuleConfig.EventConfig eventConfig = config.getEventConfig(eventId);
        // Records without an event config or with posting disabled are skipped, and so are records
        // whose network does not match, which also count as failure code 2.
        if (eventConfig == null || !eventConfig.isPostEnabled()) {
          continue;
        }

        if (!ConfigUtil.isNetworkMatch(context, moduleId, eventId)) {
          QualityManager.getInstance().onUploadFailed(2, moduleId);
          continue;
        }
        eventList.add(event);
      }

      LogUtil.d(TAG, "single tmp list size: " + eventList.size());
      // When nothing is left after filtering, every stored record of the module is deleted and the
      // busy flag is released.
      if (eventList.size() == 0) {
        discardModuleEvents(moduleId);
        return;
      }

      // The threshold uses the stored count before filtering: with a trigger size of 200 it is 20,
      // so 15 stored records are deleted, not uploaded, unless the call comes from the mobile
      // monitor.
      if (!isFromMobileMonitor
          && events.size() < (int) (config.getModule().getTriggerUpSize() * 0.1)) {
        LogUtil.i(TAG, "get db list size smaller than 0.1 of trigger size!");
        discardModuleEvents(moduleId);
        return;
      }

      List<SingleDbEntity> uploadEvents = new ArrayList<>();
      VersionInfo uploadVersion = CommonParamsProvider.getVersionInfo(moduleId);
      int totalCount = 0;
      for (int i = 0; i < eventList.size(); i++) {
        // Power saving or a screen-off state in the middle of the loop deletes the module's
        // records and stops, while batches already sent keep waiting for their responses.
        if (DeviceStateMonitor.getInstance().isPowerSaving() || !DeviceStateMonitor.getInstance().isScreenOn()) {
          LogUtil.i(TAG, "sigle report break by power saving");
          discardModuleEvents(moduleId);
          return;
        }
        noData = false;

        SingleDbEntity eventUnit = eventList.get(i);
        VersionInfo itemVersion = parseVersionInfo(eventUnit);

        // A batch takes the module's current version, or the first item's stored version when
        // there is none.
        if (uploadVersion == null) {
          uploadVersion = itemVersion;
        }

        boolean sameVersion = true;
        // Items with no stored version join whatever batch is open, and a record with size 0 is
        // measured again from its serialized data.
        if (itemVersion == null || itemVersion.equals(uploadVersion)) {
          uploadEvents.add(eventUnit);
          long mEvenvSize = eventUnit.getDataSize();
          if (mEvenvSize == 0) {
            mEvenvSize = eventUnit.getEventName().getBytes().length;
          }
          totalCount += mEvenvSize;
        } else {
          sameVersion = false;
        }

        // A full batch is flushed including the current item; on a version change the item is held
        // out, the batch is sent, and the item starts the next batch. For example, with batch A
        // open and an item of version B, batch A is sent and the B item opens batch B.
        if (ConfigUtil.isSizeOverLimit(totalCount) || !sameVersion) {
          if (uploadVersion == null) {
            uploadVersion = CommonParamsProvider.getVersionInfo(moduleId);
          }
          List<SingleDbEntity> reportList = new ArrayList<>(uploadEvents);
          LogUtil.i(TAG, "upload filled data count = :" + uploadEvents.size());
          uploadBatch(moduleId, config.getModule().getSingleDelayUrl(), reportList,
              new VersionInfo(uploadVersion));

          uploadEvents.clear();
          totalCount = 0;
          uploadVersion = itemVersion;
          if (!sameVersion) {
            uploadEvents.add(eventUnit); //该条数据因version变更跳过
          }
        }
      }
      // Whatever remains after the loop is sent as a final batch under its version, or under the
      // module's current version if that is null.
      if (!uploadEvents.isEmpty()) {
        if (uploadVersion == null) {
          uploadVersion = CommonParamsProvider.getVersionInfo(moduleId);
        }
        List<SingleDbEntity> reportList = new ArrayList<>(uploadEvents);
        LogUtil.i(TAG, "upload append data count: " + uploadEvents.size());
        uploadBatch(moduleId, config.getModule().getSingleDelayUrl(), reportList,
            new VersionInfo(uploadVersion));
        uploadEvents.clear();
      }
      eventList.clear();
      if (noData) {
        discardModuleEvents(moduleId);
      }
      return;
    }

    // An empty database marks an existing net-change entry TRUE for non-monitor calls, so the
    // module's next such pass is skipped once.
    LogUtil.i(TAG, "get single db list is empty!");
    if (!isFromMobileMonitor) {
      synchronized (netChangeFlags) {
        Boolean isChange = netChangeFlags.get(moduleId);
        if (isChange != null) {
          netChangeFlags.put(moduleId, Boolean.TRUE);
        }
      }
    }
    discardModuleEvents(moduleId);
  }

  private void reportUploadFailure(String moduleId, int resultCode, String msg) {
    int failCode;
    // Result codes map as 1→1, 5→7, 6→8 and 7→6, and any other code becomes 5.
    switch (resultCode) {
      case 1:
        failCode = 1;
        break;
      case 5:
        failCode = 7;
        break;
      case 6:
        failCode = 8;
        break;
      case 7:
        failCode = 6;
        break;
      default:
        failCode = 5;
        break;
    }
    QualityManager.getInstance().onUploadFailed(failCode, moduleId);
  }

  private void uploadBatch(final String moduleId, final String uploadUrl,
      final List<SingleDbEntity> reportList, VersionInfo versionInfo) {
    // The count is raised before sending, so the busy flag stays set until every batch from this
    // pass has reached releaseBusyFlag.
    CounterUtils.increment(uploadCounts, moduleId);

    //上报
    LogUtil.d(TAG, "reportSingleDataList");
    SingleEventBuilder
        .uploadEvents(moduleId, reportList, uploadUrl, versionInfo, new ResponseListener<JSONObject>() {
          @Override
          public void onSuccess(JSONObject serverConfig) {
            String[] ids = new String[reportList.size()];
            for (int i = 0; i < reportList.size(); i++) {
              ids[i] = reportList.get(i).getEventId();
            }

            LogUtil.i(getTag(), "delay single upload success");
            QualityManager.getInstance().onUploadSuccess(reportList.size(), ids, moduleId);
            // Only the records in this batch are deleted, and the count is released through
            // deleteUploaded.
            getInstance().deleteUploaded(moduleId, reportList);

            /*存储配置*/
            applyServerConfig(serverConfig, moduleId);
          }

          @Override
          public void onError(int resultCode, String msg) {
            LogUtil.i(getTag(), "delay single upload fail " + msg);

            reportUploadFailure(moduleId, resultCode, msg);
            // A failed batch deletes all of the module's stored records, not just this batch, and
            // releases one count.
            discardModuleEvents(moduleId);
          }
        });
  }

  private void deleteUploaded(String moduleId, List<SingleDbEntity> list) {
    if (list == null || list.size() <= 0) {
      LogUtil.e(TAG, "has no single event to delete");
      discardModuleEvents(moduleId);
      return;
    }

    // Each uploaded record is reported with status 2.
    PCConnUtil.onSuccess(list, 2, null);

    // 删除本地数据库
    boolean success = deleteRecords(moduleId, list);
    // 标志恢复
    releaseBusyFlag(moduleId);
    // Another upload is requested only after a delete that removed rows, and only when no batch is
    // still in flight.
    if (success) {
      uploadPending(moduleId);
    }
  }

  /**
   * The server response may carry a data object with ptime, ctime and cfgUpTime, and missing
   * values read as 0 and are ignored.
   */
  private void applyServerConfig(JSONObject result, String moduleId) {
    JSONObject data = result.optJSONObject("data");
    if (data == null) {
      return;
    }

    long cfgUpTime = data.optLong("cfgUpTime", 0);

    long pTime = data.optLong("ptime", 0);
    long cTime = data.optLong("ctime", 0);

    if (pTime > 0) {
      long lastTime = ModuleConfigManager.getInstance().getPTime(moduleId);
      long lastTimeChangeTime = ModuleConfigManager.getInstance().getPTimeChangeTime(moduleId);
      // A ptime is saved when none is stored, when it differs, or when the last change was over
      // 60000 ms ago; the same value 30 s after the last change is not rewritten, but after 90 s
      // it is saved and its change time refreshed.
      if (lastTime == 0 || lastTime != pTime
          || (System.currentTimeMillis() - lastTimeChangeTime) > 60000L) {
        ModuleConfigManager.getInstance().setPTime(moduleId, pTime);
        ModuleConfigManager.getInstance().updatePTimeChangeTime(moduleId);
      }
    }

    if (cTime > 0) {
      long lastTime = ModuleConfigManager.getInstance().getCTime(moduleId);
      long lastTimeChangeTime = ModuleConfigManager.getInstance().getCTimeChangeTime(moduleId);
      if (lastTime == 0 || lastTime != cTime
          || (System.currentTimeMillis() - lastTimeChangeTime) > 60000L) {
        ModuleConfigManager.getInstance().setCTime(moduleId, cTime);
        ModuleConfigManager.getInstance().updateCTimeChangeTime(moduleId);
      }
    }

    // A config update time newer than the stored one refreshes the module's config, but only for a
    // module known to ModuleIdManager.
    if (cfgUpTime > ModuleConfigManager.getInstance().getConfigUpdateTime(moduleId)) {
      ModuleInfo info = ModuleIdManager.getModuleInfo(moduleId);
      if (info != null) {
        ModuleConfigManager.getInstance().updateConfig(info, false, true);
      }
    }
  }

  public static String getTag() {
    return TAG;
  }

  /**
   * Deletes every stored record of the module and releases one count, which clears the busy flag
   * once the count reaches zero.
   */
  private void discardModuleEvents(String moduleId) {
    SingleDbManager.getInstance().deleteModule(moduleId);
    releaseBusyFlag(moduleId);
  }

  private boolean deleteRecords(String moduleId, List<SingleDbEntity> dbEntities) {
    boolean success = false;
    if (dbEntities != null && dbEntities.size() != 0) {
      // One record uses the single-entity delete and several use the batch delete, and either
      // counts as success if at least one row was removed.
      if (dbEntities.size() == 1) {
        success = SingleDbManager.getInstance().deleteEntity(dbEntities.get(0)) > 0;
      } else {
        success = SingleDbManager.getInstance().deleteBatch(moduleId, dbEntities) > 0;
      }
    }
    return success;
  }

  private void releaseBusyFlag(String moduleId) {
    CounterUtils.decrement(uploadCounts, moduleId);
    // The busy flag is cleared only when no batch for the module remains counted.
    if (CounterUtils.getCount(uploadCounts, moduleId) == 0) {
      dbBusyFlags.put(moduleId, Boolean.FALSE);
    }
  }

  private void uploadPending(String moduleId) {
    if (CounterUtils.getCount(uploadCounts, moduleId) == 0) {
      LogUtil.i(TAG, "uploadSingle");
      SingleDbManager.getInstance().tryUpload(moduleId);
    }
  }

  /**
   * Returns null when the record has no stored version or parsing throws, and such records can
   * join any batch.
   */
  private VersionInfo parseVersionInfo(SingleDbEntity dbEntity) {
    try {
      String versionStr = dbEntity.getVersionInfo();
      if (versionStr != null) {
        return FastJsonUtils.parseObject(versionStr, VersionInfo.class);
      }
    } catch (Exception e) {
      LogUtil.e(TAG, "parse version info error " + e);
    }
    return null;
  }
}
