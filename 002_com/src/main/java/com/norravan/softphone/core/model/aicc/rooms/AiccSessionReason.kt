/*
 * Session reason that is either Missed or Closed, each wrapping its own reason type.
 */
package com.norravan.softphone.core.model.aicc.rooms

/**
 * Sealed, so a when over it is exhaustive with just the Missed and Closed branches.
 */
sealed interface AiccSessionReason {
    data class Missed(val reason: AiccMissedReason) : AiccSessionReason

    data class Closed(val reason: AiccCloseReason) : AiccSessionReason
}
