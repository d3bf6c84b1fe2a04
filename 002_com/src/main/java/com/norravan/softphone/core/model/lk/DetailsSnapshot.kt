/*
 * Groups the call, SMS and internet detail lists into one value.
 */
package com.norravan.softphone.core.model.lk

data class DetailsSnapshot(
    val calls: List<CallDetail>,
    val sms: List<SmsDetail>,
    val internet: List<InternetDetail>,
)
