/*
 * Parses a state by its exact, case-sensitive name, and any unmatched string yields DEFAULT.
 */
package com.norravan.softphone.core.model.sms

enum class SmsSendingStates {
    DEFAULT,
    SENDING,
    SENDED,
    ERROR;

    companion object {
        fun from(smsSendingState: String): SmsSendingStates {
            return entries.firstOrNull { it.name == smsSendingState } ?: DEFAULT
        }
    }
}
