package app.ui2

/**
 * The upload server's answer for one file (its `data` object), or a local failure with a code
 * and description.
 */
data class FileUploadResponse(
    @JvmField val file_id: String? = "",
    @JvmField val sid: String? = "",
    @JvmField val cid: String? = "",
    @JvmField val task_type: String? = "",
    @JvmField val url: String? = "",
    @JvmField val trace_id: String? = "",
    @JvmField val code: Int = 0,
    @JvmField val desc: String? = ""
)
