/*
 * Serializable error shape: with no default values, decoding fails unless type, status and detail
 * are all present.
 */
package com.norravan.softphone.core_data.network.smsApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendP2PSmsError(
    val type: String,
    val status: Int,
    val detail: String,
)
