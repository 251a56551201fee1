/*
 * A rectangle given by its top-left and bottom-right corner coordinates.
 */
package com.vivo.evmevik.processcore.bean

data class FacePosition(
    var topLeftX: Int,
    var topLeftY: Int,
    var bottomRightX: Int,
    var bottomRightY: Int
)
