package app.util

/** Network state the recognition paths record: weakNetwork is set when an online description timed out. */
object AccessoryHelper {
    @JvmField
    var weakNetwork = false
}
