/*
 * Represents the two possible outcomes of a consent, accepted or declined.
 */
package com.norravan.softphone.kmp.desktop

enum class CallLinkConsent {
    ACCEPTED,
    DECLINED,
}
