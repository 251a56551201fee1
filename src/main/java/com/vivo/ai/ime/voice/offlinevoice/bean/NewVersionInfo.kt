package com.vivo.ai.ime.voice.offlinevoice.bean

import com.google.gson.annotations.SerializedName
import vendor.ime.app.common.skin.core.theme.binder.SkinBinder

/**
 * 新版本信息的实体类
 */
data class NewVersionInfo(
    /**
     * 下载包的包名
     */
    @SerializedName("pkgName") val pkgName: String,

    /**
     * 包对应的版本号
     */
    @SerializedName(value ="versionCode", alternate =["modelVersionCode"]) val versionCode: Int,

    /**
     * 版本名字
     */
    @SerializedName(value = "versionName", alternate =["modelVersionName"]) val versionName: String = "",

    /**
     * 下载URL
     */
    @SerializedName(value = "downloadUrl", alternate =["fileUrl"]) val downloadUrl: String,

    /**
     * 下载包名文件大小
     */
    @SerializedName("fileSize") val fileSize: Int,

    /**
     * 文件的MD5
     */
    @SerializedName("fileMd5") val fileMd5: String,

    /**
     * 升级级别
     */
    @SerializedName("upgradeLevel") val upgradeLevel: Int

) {
    /**
     * 带默认值的无参构造
     */
    constructor() : this(SkinBinder.packageName, -1, "", "", 0, "", -1)
}
