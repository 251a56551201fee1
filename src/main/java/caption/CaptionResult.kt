/*
 * A plain holder whose public fields default to null, zero and false, so a result that sets
 * nothing reads as a blank, unflagged description with score 0.
 */
package caption

/**
 * One image description: its text and score, and the flags that make it unusable (bad, blurred,
 * too long, low score). The local model and the cloud description both fill it.
 */
class CaptionResult {
    @JvmField
    var caption: String? = null

    @JvmField
    var score: Float = 0f

    @JvmField
    var bad: Boolean = false

    @JvmField
    var blur: Boolean = false

    @JvmField
    var tooLong: Boolean = false

    @JvmField
    var lowScore: Boolean = false

    /** The model's output ended on its end token before a full stop. */
    @JvmField
    var ended: Boolean = false
}
