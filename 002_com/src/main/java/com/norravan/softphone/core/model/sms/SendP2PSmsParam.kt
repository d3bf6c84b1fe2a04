/*
 * Holds the sender, recipient and message text of one SMS send.
 */
package com.norravan.softphone.core.model.sms

data class SendP2PSmsParam(
    val from: String,
    val to: String,
    val message: String
)
