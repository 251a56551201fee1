package com.vivo.ai.ime.voice.offlinevoice.bean

import com.google.gson.annotations.SerializedName
import vendor.ime.app.common.skin.core.theme.binder.SkinBinder

/**
 * 模型包对应的版本信息
 */
data class VoiceModel(
    @SerializedName("package") val packageName: String = "",
    @SerializedName("versionName") val versionName: String = "",
    @SerializedName("versionCode") val versionCode: Int = 0
) {
    /**
     * 带默认值的无参构造
     */
    constructor() : this(SkinBinder.packageName, "", -1)
}
