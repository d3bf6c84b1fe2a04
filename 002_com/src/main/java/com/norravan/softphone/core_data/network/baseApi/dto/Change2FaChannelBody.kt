/*
 * Serializable holder for a list of verification code channel names, sent as one field; the list
 * may be empty.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class Change2FaChannelBody(
    val verificationCodeChannels: List<String>,
)
