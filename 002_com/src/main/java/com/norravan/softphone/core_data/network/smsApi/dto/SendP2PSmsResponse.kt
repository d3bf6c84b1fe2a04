/*
 * Holds a serializable SMS-send reply: an ok flag, with result and error defaulting to null when
 * absent.
 */
package com.norravan.softphone.core_data.network.smsApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendP2PSmsResponse(
    val ok: Boolean,
    val result: SendP2PSmsResult? = null,
    val error: SendP2PSmsError? = null
)
