/*
 * Reads contact display names from the contacts provider in localized ascending order and keeps
 * the non-empty names of at most ten characters. It then replaces the activity's contactData with
 * them. An empty result leaves contactData untouched; otherwise a refresh coroutine runs on the
 * main dispatcher when doFinishAfterRefresh is set. Any exception is logged and swallowed.
 */
package app.face.ui

import android.provider.ContactsContract
import android.text.TextUtils
import app.util.VisionLog
import com.vivo.evmevik.facedetect.activity.FaceEditActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FaceEditActivity.contactLoader(doFinishAfterRefresh: Boolean) {
    try {
        val contacts = mutableListOf<String>()
        val projection = arrayOf("display_name")
        val cursor = contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI, projection, null, null,
            "display_name COLLATE LOCALIZED ASC"
        )
        cursor?.use {
            val count = it.count
            if (count > 0) {
                while (it.moveToNext()) {
                    val displayName = it.getString(
                        it.getColumnIndexOrThrow("display_name")
                    )
                    // A null name fails TextUtils.isEmpty, and an 11-character name is skipped.
                    if (!TextUtils.isEmpty(displayName) && displayName.length <= 10) {
                        contacts.add(displayName)
                    }
                }
            }
        }
        if (contacts.isEmpty()) {
            VisionLog.debug("FaceEditActivity", "loadContactData requestContacts is Empty")
        } else {
            contactData.clear()
            contactData.addAll(contacts)
            if (doFinishAfterRefresh) {
                withContext(Dispatchers.Main, FaceEditRefreshCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    } catch (e: Exception) {
        // Query, cursor and refresh failures all end here, so the caller never sees the exception.
        VisionLog.errorWithThrowable("FaceEditActivity", "loadContactData failed", e)
    }
}
