/*
 * Actions that decideSessionRecovery returns: reconnect after a delay, re-authenticate now, or
 * re-authenticate once the active call ends.
 */
package com.norravan.softphone.core.model.auth

sealed interface SessionRecoveryAction {
    data class Reconnect(val delayMs: Long) : SessionRecoveryAction {
        /**
         * The string form shows only the delay.
         */
        override fun toString(): String = "Reconnect(delayMs=$delayMs)"
    }

    data object ReAuthenticate : SessionRecoveryAction {
        override fun toString(): String = "ReAuthenticate"
    }

    data object ReAuthenticateAfterCall : SessionRecoveryAction {
        override fun toString(): String = "ReAuthenticateAfterCall"
    }
}
