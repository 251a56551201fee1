/*
 * Maps a face row to ContentValues for insert or update. Null text and role fields are left out,
 * id and createTime are never written, and update_time is always stamped with the current clock.
 */
package entity

import android.content.ContentValues

/**
 * One row of table_face. Fields left null are not written by [toContentValues], so an update
 * built from only an id and one field changes only that field.
 */
data class FaceEntry @JvmOverloads constructor(
    @JvmField var id: Int = 0,
    @JvmField var nickname: String? = null,
    @JvmField var faceImagePath: String? = null,
    @JvmField var roleId: Int? = null,
    @JvmField var roleName: String? = null,
    @JvmField var extraData: String? = null,
    @JvmField var createTime: Long = 0L,
    @JvmField var updateTime: Long = 0L,
) {
    fun toContentValues(): ContentValues {
        val values = ContentValues()
        nickname?.let { values.put("nickname", it) }
        faceImagePath?.let { values.put("face_image_path", it) }
        roleId?.let { values.put("role_id", it) }
        roleName?.let { values.put("role_name", it) }
        extraData?.let { values.put("extra_data", it) }
        // Because of this line, every call yields at least update_time, even with all fields null,
        // so the values are never empty.
        values.put("update_time", System.currentTimeMillis())
        return values
    }
}
