/*
 * Turns one camera frame into an annotated JPEG and hands it to the chat model. The raw bytes are
 * held through ImageBufferManager only while they are decoded, rotated and, outside preview mode
 * 1, mirrored. The frame is then scaled to 1080, and faces are matched unless a face record is in
 * progress. Boxes are drawn in each face's color, and the JPEG and face list are stored on the
 * chat model before sending. The presenter is fetched again at each stage, so a later stage may
 * find it null.
 */
package app.lorvorix

import android.graphics.Bitmap
import android.graphics.Rect
import app.context.AppContextProvider
import app.face2.FaceNativeHelper
import app.ui.StreamState
import app.util.BitmapUtils
import app.util.ImageBufferManager
import app.util.VisionLog
import com.vivo.evmevik.processcore.bean.Face
import com.vivo.evmevik.processcore.bean.FaceList
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Processes a single preview frame: convert, rotate, scale, face-detect, draw face boxes,
 * hand the image and faces to the chat model and send it.
 */
internal suspend fun LiveRecognizeFragment.processFrameCoroutine(scope: CoroutineScope, frameData: StreamState) {
    val LOG_TAG = "LiveRecognizeFragment"
    // Acquire buffer
    ImageBufferManager.acquireBuffer(frameData)

    // A frame with no data is released at once, so the acquire above always stays paired with a
    // release.
    val bytes = frameData.data
    if (bytes == null) {
        ImageBufferManager.releaseBuffer(frameData)
        return
    }

    // YUV → Bitmap → rotate
    var currentFrame_: Bitmap? = BitmapUtils.yuvToBitmap(
        bytes, frameData.position, frameData.length,
        AppContextProvider.getAppContext()
    )
    // Preview mode 1 rotates by 90 degrees. Any other mode rotates by -90 degrees and is then
    // mirrored below.
    val degree = if (previewMode == 1) 90 else -90
    currentFrame_ = BitmapUtils.rotateBitmapSafe(currentFrame_, degree)
    if (currentFrame_ != null && previewMode != 1) {
        currentFrame_ = BitmapUtils.mirrorBitmap(currentFrame_)
    }

    // The raw buffer is released as soon as the bitmap exists, before the slower scaling and
    // detection work.
    ImageBufferManager.releaseBuffer(frameData)

    // Coroutine check
    val job = scope.coroutineContext[Job] ?: null
    // If the scope was cancelled during decoding, the rotated bitmap is recycled and nothing is
    // sent.
    if (job != null && !job.isActive) {
        if (currentFrame_ != null) {
            BitmapUtils.recycleBitmap(currentFrame_)
        }
        return
    }

    if (currentFrame_ != null) {
        // Scale down for face recognition
        var scaledFrame: Bitmap? = null
        // Only the bitmap in first is used; the other value of the result is ignored.
        val scaleResult = BitmapUtils.scaleBitmap(currentFrame_, 1080)
        scaledFrame = scaleResult.first

        var faceList: ArrayList<Face>? = null
        if (scaledFrame != null) {
            val presenter2 = getPresenter() as LiveRecognizePresenter?
            if (presenter2 != null) {
                val model = presenter2.getChatModel()
                val faceRecord = model.faceRecord
                // While a face record is active, matching is skipped and an empty list is used, so
                // no boxes are drawn.
                if (faceRecord != null && faceRecord.isFaceRecordModel) {
                    VisionLog.debug(LOG_TAG, "isFaceRecording , not do face match")
                    faceList = ArrayList<Face>()
                } else {
                    faceList = FaceNativeHelper.matchFaces(scaledFrame, false)
                }
            } else {
                // Without a presenter there is no face-record state to check, so matching always
                // runs.
                faceList = FaceNativeHelper.matchFaces(scaledFrame, false)
            }
        }

        // Face boxes and colors
        val faceLocations = ArrayList<Rect>()
        val faceColors = ArrayList<String>()
        if (faceList != null) {
            for ((_, face) in faceList.withIndex()) {
                faceLocations.add(
                    Rect(
                        face.facePosition.topLeftX,
                        face.facePosition.topLeftY,
                        face.facePosition.bottomRightX,
                        face.facePosition.bottomRightY
                    )
                )
                faceColors.add(face.faceColor)
            }
        }

        BitmapUtils.drawFaceFrames(
            scaledFrame, faceLocations, faceColors
        )

        // Convert Bitmap → JPEG bytes
        val bytes = BitmapUtils.bitmapToJpegBytes(scaledFrame)

        // Send to chat model
        val presenter3 = getPresenter() as LiveRecognizePresenter?
        val chatModel = presenter3?.let { presenter3.getChatModel() }
        val faceList2 = FaceList()
        // A null list, as when scaling gave no bitmap, is stored on the model as an empty one.
        faceList2.setFaceList(faceList ?: ArrayList<Face>())
        if (chatModel != null) {
            chatModel.imageBytes = bytes
        }
        if (chatModel != null) {
            chatModel.faceList = faceList2
        }

        // Check result
        val presenter4 = getPresenter() as LiveRecognizePresenter?
        if (presenter4 != null) {
            val checkModel = presenter4.getChatModel()
            // When the model holds no JPEG bytes, the image is not sent; the microphone handler is
            // called with both flags false instead.
            if (checkModel.imageBytes == null) {
                VisionLog.error("LiveRecognizePresenter", "sendPicture fail, because image byteArray is null and mTempImgPath path is null")
                presenter4.onClickMicroPhone(false, false)
            } else {
                checkModel.sendImageMessage(null, true, false)
            }
        }

        BitmapUtils.recycleBitmap(scaledFrame)
        BitmapUtils.recycleBitmap(scaledFrame)
    }
    // The full-size frame is recycled last, whether or not scaling produced a bitmap.
    if (currentFrame_ != null) {
        BitmapUtils.recycleBitmap(currentFrame_)
    }
}
