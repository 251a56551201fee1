/*
 * Wraps a mutable list of Face records, empty unless one is given.
 */
package com.vivo.evmevik.processcore.bean

data class FaceList(var faceList: MutableList<Face> = arrayListOf())
