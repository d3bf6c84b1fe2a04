/*
 * The send channels that resolveSmsSendChannel chooses between for outgoing SMS.
 */
package com.norravan.softphone.core.model.sms

enum class SmsSendChannels {
    API_MOBILE,
    LEGACY_A2P,
}
