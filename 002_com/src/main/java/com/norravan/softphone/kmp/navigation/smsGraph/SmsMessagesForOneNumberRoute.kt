/*
 * Serializable route with two required number strings; contactName defaults to null.
 */
package com.norravan.softphone.kmp.navigation.smsGraph

import kotlinx.serialization.Serializable

@Serializable
data class SmsMessagesForOneNumberRoute(
    val scrNumber: String,
    val dstNumber: String,
    val contactName: String? = null
)
