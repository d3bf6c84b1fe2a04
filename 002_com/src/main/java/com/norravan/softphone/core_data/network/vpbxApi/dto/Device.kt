/*
 * Holds one device record that kotlinx.serialization decodes or encodes, with each property mapped
 * to a field of the same name.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

/**
 * Input may omit phoneId, fmcId and vpbxId because they default to null, but the other properties
 * have no default.
 */
@Serializable
data class Device(
    val id: Int,
    val name: String,
    val secret: String?,
    val usageType: String,
    val server: String,
    val outboundDid: String?,
    val intNumberName: String?,
    val product: String,
    val phoneId: String? = null,
    val fmcId: String? = null,
    val vpbxId: String? = null
)
