/*
 * One face's name, role, colour and bounding box, all mutable.
 */
package com.vivo.evmevik.processcore.bean

data class Face(
    var faceName: String,
    var faceRole: String,
    var faceColor: String,
    var facePosition: FacePosition
)
