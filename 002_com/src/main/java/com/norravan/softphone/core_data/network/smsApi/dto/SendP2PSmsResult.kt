/*
 * Serializable SMS-send result; both string fields must be present when decoding, since neither
 * has a default.
 */
package com.norravan.softphone.core_data.network.smsApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendP2PSmsResult(
    val destinationRoute: String,
    val deliveryMethod: String
)
