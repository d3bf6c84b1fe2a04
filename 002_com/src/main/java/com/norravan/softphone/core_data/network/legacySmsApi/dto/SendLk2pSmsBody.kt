/*
 * JSON payload for sendLk2p. With kotlinx defaults, a title left at its default is omitted unless
 * encodeDefaults is on.
 */
package com.norravan.softphone.core_data.network.legacySmsApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendLk2pSmsBody(
    val title: String = "send_sms",
    val sender: String,
    val receiver: String,
    val msgdata: String,
)
