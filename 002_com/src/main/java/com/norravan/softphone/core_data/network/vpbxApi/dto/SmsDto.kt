/*
 * Carries one SMS record as serializable data, with its numbers, text, direction, type and sent
 * time.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

/**
 * Only smsc has a default, so by default it alone may be absent when decoding.
 */
@Serializable
data class SmsDto(
    val id: Long,
    val clientAccountId: String,
    val direction: String,
    val dstNumber: String,
    val srcNumber: String,
    val message: String,
    val sentTime: String?,
    val smsc: String? = null,
    val type: String
)
