/*
 * Holds the numbers, text and optional date of an SMS notification.
 */
package com.norravan.softphone.core.useCase.sip

data class SmsNotificationParam(
    val srcNumber: String,
    val dstNumber: String,
    val message: String,
    val date: Int? = null
)
