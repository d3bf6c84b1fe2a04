/*
 * Holds one SMS notification's timestamp, both numbers, optional contact name, text and
 * current-account flag.
 */
package com.norravan.softphone.core.useCase.sip

data class SmsNotificationResult(
    val date: Int,
    val srcNumber: String,
    val dstNumber: String,
    val contactName: String?,
    val message: String,
    val isCurrentSipAccount: Boolean,
)
