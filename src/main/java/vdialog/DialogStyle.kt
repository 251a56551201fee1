/*
 * Holds one process-wide switch for dialog styling, off until set.
 */
package vdialog

/** Whether the app's dialogs take the VDialog style; the main page turns it on at start. */
object DialogStyle {
    @JvmField
    var enabled = false
}
