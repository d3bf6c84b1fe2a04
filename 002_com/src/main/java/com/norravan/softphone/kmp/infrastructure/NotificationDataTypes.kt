/*
 * Enumerates notification payload types, each tied to a fixed string key.
 */
package com.norravan.softphone.kmp.infrastructure

enum class NotificationDataTypes(val key: String)  {

    INCOMING_SIP_CALL("incoming_sip_call"),
    INCOMING_SMS("incoming_sms"),
    TFA("tfa");
}
