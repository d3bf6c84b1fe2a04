/*
 * Groups a phone number with the start and end values of a period.
 */
package com.norravan.softphone.core.model.sms

data class GetSmsParam(
    val phoneNumber: String,
    val periodStart: Long,
    val periodEnd: Long
)
