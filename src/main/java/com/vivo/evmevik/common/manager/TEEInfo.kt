/*
 * Immutable record of five strings describing a TEE and an app hash.
 */
package com.vivo.evmevik.common.manager

data class TEEInfo(
    val tee_create_time: String,
    val tee_product_model: String,
    val tee_product_platform: String,
    val tee_hardware_version: String,
    val app_hash: String
)
