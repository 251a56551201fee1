package app.util
// TEMP (trial only, not committed)
object AccessoryHelper { @JvmField var weakNetwork = false }
