/*
 * Immutable record of six strings describing a device key, its signing and algorithm.
 */
package com.vivo.evmevik.common.manager

data class KeyInfo(
    val device_id: String,
    val key: String,
    val sign_key: String,
    val key_ALG: String,
    val sign_tee_info: String,
    val seq_no: String
)
