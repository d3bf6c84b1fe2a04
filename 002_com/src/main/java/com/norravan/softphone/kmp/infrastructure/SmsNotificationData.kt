/*
 * Holds one SMS's date, both numbers, optional contact, text and current-account flag.
 */
package com.norravan.softphone.kmp.infrastructure

data class SmsNotificationData(
    val date: Int,
    val srcNumber: String,
    val dstNumber: String,
    val fromContact: String?,
    val message: String,
    val isCurrentSipAccount: Boolean,
)
