/*
 * Holds one tracked object's normalized box, optional point and parent class, maps that box to
 * preview pixels, and looks up the scan result stored in TrackCache under its id. The static
 * isFrontCamera flag is shared by every instance and decides the vertical orientation used by
 * getRectBound, so it has to be set before boxes are mapped.
 */
package com.vivo.evmevik.common.bean

import android.graphics.RectF
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import app.camera.TrackCache

class ARTrackResultBean(nId: Int, rect: RectF?, point_arg: FloatArray? = null, parentObject: Int = -1, scanRectF: RectF? = null, posInfo: Int = -1) {
    var id = nId  // 跟踪对象的id
    var point = point_arg
    var rectF:RectF? = rect  // 最新的归一化框
    var trackCount = 0  // 连续跟踪计数
    var parentCls = parentObject // 父类id
    var boundRectF: RectF? = null  // 预览上的框，与rectF比例一致。
    var posInfo = posInfo
    var scanTextArea:RectF? = scanRectF

    /**
     * Zeroes the existing rectF in place instead of dropping it, so the same RectF object is kept;
     * boundRectF keeps its last value.
     */
    fun clear() {
        rectF?.set(0f, 0f, 0f, 0f)
        trackCount = 0
    }

    // 获取预览上的框
    fun getRectBound(width: Int, height: Int) : RectF? {
        // Scales the normalized box by the preview size and caches the result in boundRectF. For
        // example, rectF (0.1, 0.2, 0.5, 0.6) at 1000x2000 gives (100, 400, 500, 1200), or (100,
        // 1200, 500, 400) with top and bottom swapped when isFrontCamera is set; the return inside
        // run leaves the function.
        rectF?.run {
            boundRectF = if (isFrontCamera) {
                RectF(width * (this.left), height * (this.bottom), width * (this.right), height * (this.top))
            } else {
                RectF(width * (this.left), height * (this.top), width * (this.right), height * (this.bottom))
            }
            return boundRectF
        }

        return null
    }

    companion object {
        var isFrontCamera = false  // 是否是前置摄像头

        /**
         * Both labels are read from application resources when the companion is first touched,
         * including the first access to isFrontCamera, so the application must already be
         * available then.
         */
        private val mQrCodeStr: String = CommonApplication.Companion.getApplication().getString(R.string.cm_qrcode_goods)
        private val mBarCodeStr: String = CommonApplication.Companion.getApplication().getString(R.string.cm_barcode_goods)
    }

    override fun toString(): String {
        return rectF?.run {  "left:${left} top:${top} right:${right} bottom:${bottom}"} ?: ""
    }

    //获取物品条形码名
    fun queryScanNameResult(isQrCode: Boolean = false): String? {
        val item = TrackCache.queryScanResult(this.id)
        var result = item?.alias
        //如果条形码名称不存在，则自动添加为商品名
        if (result.isNullOrEmpty()) {
            if (isQrCode) {
                return null
            }
            if (this.parentCls == 4) {  //QRCODE的自动添加为商品名
                result = mQrCodeStr
            } else if (this.parentCls == 5) {//条形码的自动添加为商品名
                result = mBarCodeStr
            }
        }
        return result
    }

    fun queryScanBean() : CodeBean? {
        return TrackCache.queryScanResult(this.id)
    }

    fun queryScanLinkUrl(): String? {
        return TrackCache.queryScanResult(this.id)?.codeResult?.decodedCode
    }
}
