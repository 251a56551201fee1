/*
 * Reads the stored faces, replaces the activity's face list with them and builds one string of
 * nicknames and role names. On a refresh while initialized is set, that string goes into a
 * voice-setting event that fills and reports a statistics record. The flag is then cleared, so
 * later refreshes skip the report. The visibility update always runs last, on the main thread.
 */
package app.face.ui

import entity.FaceEntry

import android.text.TextUtils
import com.vivo.evmevik.facedetect.activity.FaceActivity
import analytics.EventHandlerRegistry
import analytics.BuriedPointBase
import app.data.face.FaceRepository
import app.event.StatsRecord
import app.event.VoiceSettingEvent
import app.facedata.FaceData
import app.util.VisionLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshFaceListTask(activity: FaceActivity) {
    val faceInfos = ArrayList<FaceData>()

    val dbFaces = FaceRepository.Companion.getInstance().getFaces(true)
    VisionLog.debug(
        "FaceActivity",
        "refreshFaceListView dbFaceList.szie=${dbFaces.size}"
    )

    val announcement = StringBuilder()
    for (i in dbFaces.indices) {
        val entry = dbFaces[i] as FaceEntry
        // A null image path becomes an empty string in FaceData.
        faceInfos.add(
            FaceData(entry.id, entry.faceImagePath.orEmpty(), entry.nickname, entry.roleName)
        )

        // Each entry adds its nickname and role name, with a space only when both are non-empty.
        // Every entry but the last is followed by a comma, so ("Ann","Mom") and ("Bo","") give
        // "Ann Mom,Bo".
        if (i == dbFaces.lastIndex) {
            announcement.append(entry.nickname)
            if (!TextUtils.isEmpty(entry.nickname) && !TextUtils.isEmpty(entry.roleName)) {
                announcement.append(" ")
            }
            announcement.append(entry.roleName)
        } else {
            announcement.append(entry.nickname)
            if (!TextUtils.isEmpty(entry.nickname) && !TextUtils.isEmpty(entry.roleName)) {
                announcement.append(" ")
            }
            announcement.append(entry.roleName)
            announcement.append(",")
        }
    }

    // Cleared and refilled in place, so any holder of this list sees the new contents.
    activity.faceInfoList.clear()
    activity.faceInfoList.addAll(faceInfos)

    if (activity.initialized) {
        VisionLog.debug(
            "FaceActivity",
            "refreshFaceListView faceInfo:$announcement"
        )
        val event = VoiceSettingEvent(announcement.toString(), 2)
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = EventHandlerRegistry()
        }
        val registry = EventHandlerRegistry.instance
        if (registry != null) {
            val handler = registry.getHandler("A678|10106")
            val record = handler as? StatsRecord
            val now = System.currentTimeMillis()
            // Time since the previous upload, sent with the report; lastUploadTime advances only
            // when a StatsRecord handler was found.
            val delta = now - registry.lastUploadTime
            if (record != null) {
                // Drops parameters from any earlier report before the event fills the record.
                record.params.clear()
                event.invoke(record)
                registry.lastUploadTime = now
                BuriedPointBase.reportSingleDelayEvent(
                    record, "A678|10106", now, delta
                )
            }
        }
    }
    activity.initialized = false

    withContext(Dispatchers.Main, FaceListVisibilityUpdater(activity, null) as suspend CoroutineScope.() -> Unit)
}
