/*
 * Moves a set of app settings between devices through the easytransfer chunk callbacks. onBackup
 * snapshots the settings into a JSON object kept in configJson. onInit in mode 4 turns that object
 * into inputStream, or a backup zip in the app data directory when no object is pending; onRead
 * drains the stream and onReadFinish closes it. On the receiving side, onInit in mode 5 opens the
 * outputStream buffer, onWrite appends incoming bytes, onWriteFinish flushes and closes it, and
 * onRestore parses the buffer and writes each setting back. setInfo saves peer device info, which
 * getInfo compares with the local one, and the three static fields carry state between these
 * calls.
 */
package com.vivo.evmevik.common.manager;

import app.compat.StringLogHelper;

import common.CompatResult;

import files.FileUtils;

import app.util.VisionLog;
import app.util.UiUtils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;

import device.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

import app.ui.AppContext;

public final class BackupRestoreDataChunk extends DataBackupRestore {

    /**
     * Source for onRead: set by onInit in mode 4 and closed in onReadFinish. Being static, it is
     * shared by every instance.
     */
    public static InputStream inputStream;

    /**
     * Buffer for incoming bytes: replaced with an empty one on each onInit in mode 5, filled by
     * onWrite and parsed by onRestore.
     */
    public static ByteArrayOutputStream outputStream;

    /**
     * Snapshot built by onBackup; onInit in mode 4 consumes it once and resets it to null.
     */
    public static JSONObject configJson = null;

    /**
     * Builds one entry of the SettingValue array. storage_type is always mmkv, the only value
     * onRestore applies; values holds the setting as text, and type tells onRestore how to parse
     * it back.
     */
    public static JSONObject createSettingItem(String key, String values, String type) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("key", key);
        item.put("values", values);
        item.put("type", type);
        item.put("storage_type", "mmkv");
        return item;
    }

    @Override // com.vivo.easytransfer.chunk.DataBackupRestore
    public final String getInfo(int type) {
        try {
            StringLogHelper.logWithValue("getInfo type=", type, "BackupRestoreDataChunk");
            // Exact matches are tested first, so a type that also carries the 32768 bit skips
            // these and reaches the bit tests below.
            if (type == 16384) {
                CompatResult result = new CompatResult();
                result.enabled = 1;
                return result.toJson();
            }
            if (type == 4096) {
                return new DeviceInfo(3).toJson();
            }
            if (type == 8192) {
                return new DeviceInfo(3).toJson();
            }
            if ((type & 32768) == 32768) {
                // Starts at -32 and is kept only when neither version-based case below applies.
                int compatibility = -32;
                if ((type & 4096) == 4096) {
                    // With nothing saved under newDeviceInfo, the answer reports compatibility 1
                    // with the restore flag and both permissions, the same as a version match.
                    String saved = MMKV.g().f("newDeviceInfo", "");
                    if (TextUtils.isEmpty(saved)) {
                        CompatResult result = new CompatResult();
                        result.enabled = 1;
                        result.compatibility = 1;
                        result.restoreFlag = 1;
                        result.permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_CALENDAR"};
                        return result.toJson();
                    }
                    DeviceInfo peerInfo = new DeviceInfo(saved);
                    DeviceInfo localInfo = new DeviceInfo(3);
                    if (peerInfo.version == localInfo.version) {
                        CompatResult result = new CompatResult();
                        result.enabled = 1;
                        result.compatibility = 1;
                        result.restoreFlag = 1;
                        result.permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_CALENDAR"};
                        return result.toJson();
                    }
                    // Versions differ here. A local version of 0 gives -16; otherwise a nonzero
                    // peer version gives 0, and a zero peer version leaves -32. For example, peer
                    // 2 with local 0 gives -16, and peer 0 with local 3 gives -32. enabled is not
                    // set on this result.
                    CompatResult result = new CompatResult();
                    if (localInfo.version == 0) {
                        compatibility = -16;
                    } else if (peerInfo.version != 0) {
                        compatibility = 0;
                    }
                    result.compatibility = compatibility;
                    return result.toJson();
                }
                if ((type & 8192) == 8192) {
                    // Mirrors the branch above but reads oldDeviceInfo; with nothing saved, only
                    // the storage permission is listed.
                    String saved = MMKV.g().f("oldDeviceInfo", "");
                    if (TextUtils.isEmpty(saved)) {
                        CompatResult result = new CompatResult();
                        result.enabled = 1;
                        result.compatibility = 1;
                        result.restoreFlag = 1;
                        result.permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
                        return result.toJson();
                    }
                    DeviceInfo peerInfo = new DeviceInfo(saved);
                    DeviceInfo localInfo = new DeviceInfo(3);
                    if (peerInfo.version == localInfo.version) {
                        CompatResult result = new CompatResult();
                        result.enabled = 1;
                        result.compatibility = 1;
                        result.restoreFlag = 1;
                        result.permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_CALENDAR"};
                        return result.toJson();
                    }
                    // Roles swap here: a zero peer version gives -16, otherwise a nonzero local
                    // version gives 0, else -32 remains.
                    CompatResult result = new CompatResult();
                    if (peerInfo.version == 0) {
                        compatibility = -16;
                    } else if (localInfo.version != 0) {
                        compatibility = 0;
                    }
                    result.compatibility = compatibility;
                    return result.toJson();
                }
            }
            // Any other type, including the 32768 bit without 4096 or 8192, is left to the base
            // class.
            return super.getInfo(type);
        } catch (Throwable thrown) {
            // Whatever is thrown propagates unchanged, without being wrapped or declared.
            throw sneakyThrow(thrown);
        }
    }

    @Override // com.vivo.easytransfer.chunk.DataBackupRestore
    public final boolean onBackup(ProgressCallBack progressCallBack) throws JSONException {
        VisionLog.debug("BackupRestoreDataChunk", "onBackup() called with: progressCallBack = [" + progressCallBack + "]");
        progressCallBack.onStart(0);
        // Only subdirectories whose names are all digits are counted. The listing is used solely
        // for the progress total; the counted files are not put into the payload.
        File[] files = AppContext.get().getExternalFilesDir(null).listFiles();
        int fileCount = 0;
        for (File file : files) {
            if (TextUtils.isDigitsOnly(file.getName())) {
                fileCount += FileUtils.countFiles(file);
            }
        }
        // Six extra units are added to the file count; for example, digit-named folders holding 3
        // and 4 files give a total of 13.
        long totalCount = fileCount + 6;
        VisionLog.info("BackupRestoreDataChunk", "fileCount=" + totalCount);
        progressCallBack.onProgressCount(totalCount, 0L);
        JSONObject config = new JSONObject();
        JSONArray settings = new JSONArray();
        // The speech speed default depends on the old-version flag: -1 gives 2, and any other
        // value gives 1.
        String defaultSpeed = UiUtils.getOldVersionFlag() == -1 ? "2" : "1";
        String speakSpeed = MMKV.g().f("chat_speak_speed", defaultSpeed);
        // Null is mapped to an empty string so every entry carries a text value; the same guard
        // repeats for each string setting below.
        if (speakSpeed == null) {
            speakSpeed = "";
        }
        settings.put(createSettingItem("chat_speak_speed", speakSpeed, "string"));
        String toneColor = MMKV.g().f("chat_tone_color", "xiaofu");
        if (toneColor == null) {
            toneColor = "";
        }
        settings.put(createSettingItem("chat_tone_color", toneColor, "string"));
        // Booleans and longs are stored as text through String.valueOf; for example, true becomes
        // the text true, which Boolean.parseBoolean turns back in onRestore.
        settings.put(createSettingItem("flash_light_switch", String.valueOf(MMKV.g().c("flash_light_switch", true)), "boolean"));
        settings.put(createSettingItem("image_des_switch", String.valueOf(MMKV.g().c("image_des_switch", false)), "boolean"));
        settings.put(createSettingItem("guide_switch", String.valueOf(MMKV.g().c("guide_switch", true)), "boolean"));
        settings.put(createSettingItem("agreement_and_privacy_agree_chat_version", String.valueOf(MMKV.g().c("agreement_and_privacy_agree_chat_version", false)), "boolean"));
        settings.put(createSettingItem("pre_check_update_time", String.valueOf(MMKV.g().e(-1L, "pre_check_update_time")), "long"));
        String goodsFavorite = MMKV.g().f("pre_find_goods_favorite", "");
        if (goodsFavorite == null) {
            goodsFavorite = "";
        }
        settings.put(createSettingItem("pre_find_goods_favorite", goodsFavorite, "string"));
        String recentlyFound = MMKV.g().f("pre_find_recently_found", "");
        if (recentlyFound == null) {
            recentlyFound = "";
        }
        settings.put(createSettingItem("pre_find_recently_found", recentlyFound, "string"));
        settings.put(createSettingItem("key_current_download_version", String.valueOf(MMKV.g().e(-1L, "key_current_download_version")), "long"));
        settings.put(createSettingItem("key_current_install_version", String.valueOf(MMKV.g().e(-1L, "key_current_install_version")), "long"));
        String downloadPath = MMKV.g().f("key_current_download_path", "");
        if (downloadPath == null) {
            downloadPath = "";
        }
        settings.put(createSettingItem("key_current_download_path", downloadPath, "string"));
        String installPath = MMKV.g().f("key_current_install_path", "");
        if (installPath == null) {
            installPath = "";
        }
        settings.put(createSettingItem("key_current_install_path", installPath, "string"));
        // Both device-info entries travel with the settings, so the receiving side gets the values
        // getInfo compares.
        String newDeviceInfo = MMKV.g().f("newDeviceInfo", "");
        if (newDeviceInfo == null) {
            newDeviceInfo = "";
        }
        settings.put(createSettingItem("newDeviceInfo", newDeviceInfo, "string"));
        String oldDeviceInfo = MMKV.g().f("oldDeviceInfo", "");
        if (oldDeviceInfo == null) {
            oldDeviceInfo = "";
        }
        settings.put(createSettingItem("oldDeviceInfo", oldDeviceInfo, "string"));
        config.put("SettingValue", settings);
        progressCallBack.onProgressCount(totalCount, 0L);
        VisionLog.info("BackupRestoreDataChunk", "configJsonObject=" + config);
        // Kept for onInit in mode 4, which serializes it into the stream that onRead serves.
        configJson = config;
        // There is no failure path: once the array is built, the method reports finish and returns
        // true.
        progressCallBack.onFinish(0);
        return true;
    }

    @Override // com.vivo.easytransfer.chunk.DataBackupRestore
    public final void onClose() {
        super.onClose();
        VisionLog.debug("BackupRestoreDataChunk", "onClose");
    }

    @Override // com.vivo.easytransfer.chunk.DataBackupRestore
    public final boolean onInit(Context context, int mode) {
        VisionLog.info("BackupRestoreDataChunk", "onInit() called with: mode = [" + mode + "]");
        // Modes 0 to 3 need no stream and succeed at once.
        if (mode == 0 || mode == 1 || mode == 2 || mode == 3) {
            return true;
        }
        if (mode == 4) {
            JSONObject config = configJson;
            if (config != null) {
                // The config is encoded with UTF-8. onRestore decodes the received
                // bytes with String.valueOf(outputStream), so both ends must agree on the charset.
                byte[] bytes = String.valueOf(config).getBytes(StandardCharsets.UTF_8);
                // Cleared so the snapshot is sent only once; a later mode-4 init falls back to the
                // backup zip.
                configJson = null;
                inputStream = new ByteArrayInputStream(bytes);
            } else {
                try {
                    File file = null;
                    if (context == null) {
                        VisionLog.warn("BackupDataManager", "context is null.");
                    } else {
                        // The fallback source is easyshare_backup.zip in the app's data directory;
                        // a missing file makes init return false.
                        file = new File(context.getDataDir().getAbsolutePath() + "/easyshare_backup.zip");
                    }
                    if (file == null) {
                        return false;
                    }
                    inputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    VisionLog.error("BackupRestoreDataChunk", "onInit: " + e.getMessage());
                    return false;
                }
            }
        } else {
            // Any mode outside 0 to 5 fails.
            if (mode != 5) {
                return false;
            }
            // A fresh buffer is created on each mode-5 init, so bytes from an earlier transfer are
            // dropped.
            outputStream = new ByteArrayOutputStream();
        }
        return true;
    }

    @Override // com.vivo.easytransfer.chunk.DataBackupRestore
    public final int onRead(byte[] buffer) {
        VisionLog.debug("BackupRestoreDataChunk", "onRead");
        try {
            InputStream stream = inputStream;
            // Returns -1 both without a stream and on IOException, so the caller sees end of data
            // in either case.
            int read = stream != null ? stream.read(buffer) : -1;
            VisionLog.debug("BackupRestoreDataChunk", "onRead: length = " + (buffer != null ? Integer.valueOf(buffer.length) : null));
            return read;
        } catch (IOException e) {
            VisionLog.error("BackupRestoreDataChunk", "onRead error:" + e);
            return -1;
        }
    }

    @Override // com.vivo.easytransfer.chunk.DataBackupRestore
    public final void onReadFinish(int code) {
        super.onReadFinish(code);
        VisionLog.debug("BackupRestoreDataChunk", "onReadFinish() called with: code = [" + code + "]");
        // The static stream is closed but not cleared; the next onInit in mode 4 replaces it.
        FileUtils.closeQuietly(inputStream);
    }

    @Override // com.vivo.easytransfer.chunk.DataBackupRestore
    public final boolean onRestore(ProgressCallBack progressCallBack) throws JSONException {
        VisionLog.debug("BackupRestoreDataChunk", "onRestore() called with: progressCallBack = [" + progressCallBack + "]");
        progressCallBack.onStart(0);
        // The whole buffer written by onWrite is parsed as one JSON object; malformed or empty
        // content throws JSONException to the caller.
        JSONObject config = new JSONObject(String.valueOf(outputStream));
        String content = config.toString();
        if (VisionLog.enabled) {
            VLog.d("VISION-AID-BackupRestoreDataChunk", "Log Length is : " + content.length());
            // Logs the payload in 1500-character chunks.
            int end;
            // Logging is chunked so long payloads fit; a 3200-character payload logs ranges
            // 0-1500, 1500-3000 and 3000-3200.
            for (int start = 0; start < content.length(); start = end) {
                end = Math.min(content.length(), start + 1500);
                VLog.d("VISION-AID-BackupRestoreDataChunk", content.substring(start, end));
            }
        }
        // A payload without a SettingValue array throws JSONException before any setting is
        // written.
        JSONArray settings = config.getJSONArray("SettingValue");
        int length = settings.length();
        for (int index = 0; index < length; index++) {
            JSONObject item = settings.getJSONObject(index);
            // optString yields an empty string for a missing field, so key, values and type stay
            // non-null whenever the item exists.
            String key = item != null ? item.optString("key") : null;
            if (key == null) {
                key = "";
            }
            String values = item != null ? item.optString("values") : null;
            String type = item != null ? item.optString("type") : null;
            // Items whose storage_type is not mmkv are skipped silently.
            if ("mmkv".equals(item != null ? item.optString("storage_type") : null)) {
                VisionLog.debug("BackupRestoreDataChunk", "mmkv, " + item);
                if (type != null) {
                    // Each hashCode branch is confirmed by an equals check, so only the exact
                    // names string, boolean, float and long are applied; any other type is
                    // ignored.
                    int hashCode = type.hashCode();
                    if (hashCode != -891985903) {
                        if (hashCode != 64711720) {
                            if (hashCode != 97526364) {
                                if (hashCode == 3327612 && type.equals("long") && values != null) {
                                    // A non-numeric value throws NumberFormatException out of
                                    // onRestore, leaving the remaining items unapplied.
                                    long parseLong = Long.parseLong(values);
                                    MMKV.g().j(parseLong, key);
                                }
                            } else if (type.equals("float") && values != null) {
                                // onBackup writes no float entries; this branch applies one only
                                // if the payload carries it.
                                float parseFloat = Float.parseFloat(values);
                                MMKV.g().k(key, parseFloat);
                            }
                        } else if (type.equals("boolean") && values != null) {
                            // Boolean.parseBoolean never throws: anything other than true,
                            // ignoring case, becomes false.
                            boolean parseBoolean = Boolean.parseBoolean(values);
                            MMKV.g().m(key, parseBoolean);
                        }
                    } else if (type.equals("string") && values != null) {
                        MMKV.g().l(key, values);
                    }
                }
            }
        }
        // Progress is reported as a fixed 10 of 10, regardless of how many items were applied.
        progressCallBack.onProgressCount(10L, 10L);
        progressCallBack.onProgressSize(10L, 10L);
        progressCallBack.onFinish(0);
        VisionLog.info("BackupRestoreDataChunk", "Restore Finish");
        return true;
    }

    @Override // com.vivo.easytransfer.chunk.DataBackupRestore
    public final void onWrite(byte[] bytes, int off, int len) {
        VisionLog.debug("BackupRestoreDataChunk", "onWrite() called with: bytes = [" + bytes + "], off = [" + off + "], len = [" + len + "]");
        // Bytes arriving before any mode-5 init are dropped; a write error is logged and that
        // chunk is lost.
        OutputStream stream = outputStream;
        if (stream != null) {
            try {
                stream.write(bytes, off, len);
            } catch (IOException e) {
                VisionLog.error("BackupRestoreDataChunk", "onWrite error:" + e.getMessage());
            }
        }
    }

    @Override // com.vivo.easytransfer.chunk.DataBackupRestore
    public final void onWriteFinish(int code) {
        VisionLog.debug("BackupRestoreDataChunk", "onWriteFinish() called with: code = [" + code + "]");
        // Flush failures are only logged; the stream is closed in every case before the base class
        // is notified.
        ByteArrayOutputStream stream = outputStream;
        if (stream != null) {
            try {
                try {
                    stream.flush();
                } catch (IOException e) {
                    VisionLog.errorWithThrowable("BackupRestoreDataChunk", "IOException", e);
                }
            } finally {
                FileUtils.closeQuietly(outputStream);
            }
        }
        super.onWriteFinish(code);
    }

    @Override // com.vivo.easytransfer.chunk.DataBackupRestore
    public final boolean setInfo(int type, String select) {
        StringLogHelper.appendAndLog(new StringBuilder("setInfo type=").append(type).append(", select="), select, "BackupRestoreDataChunk");
        // Type 4096 stores the peer info under oldDeviceInfo and 8192 stores it under
        // newDeviceInfo; getInfo's 4096 branch reads newDeviceInfo and its 8192 branch reads
        // oldDeviceInfo. Other types are rejected with false.
        if (type == 4096) {
            MMKV.g().l("oldDeviceInfo", select);
            return true;
        }
        if (type != 8192) {
            return false;
        }
        MMKV.g().l("newDeviceInfo", select);
        return true;
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
