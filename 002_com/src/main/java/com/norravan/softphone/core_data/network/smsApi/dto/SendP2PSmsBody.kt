/*
 * Serializable payload of sender, recipient and message text, all required, non-null strings.
 */
package com.norravan.softphone.core_data.network.smsApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendP2PSmsBody(
    val sender: String,
    val recipient: String,
    val text: String,
)
