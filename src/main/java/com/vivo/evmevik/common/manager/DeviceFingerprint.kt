/*
 * Groups key and TEE details with an expire value, its only mutable field.
 */
package com.vivo.evmevik.common.manager

data class DeviceFingerprint (
    val key_info: KeyInfo,
    val tee_info: TEEInfo,
    var expire:Long
)
