/*
 * Authentication states, each keyed by a lowercase string.
 */
package com.norravan.softphone.core.model.auth

enum class AuthStates(val key: String) {
    AUTHINTICATED("authenticated"),
    AUTHINTICATE_EXPIRED("authenticate_expired"),
    NOT_AUTHINTICATED("not_authenticated"),
    DEFAULT("default");

    companion object {
        /**
         * Never returns null: an unmatched name, such as "expired", falls back to DEFAULT.
         */
        fun from(authStateName: String): AuthStates {
            return AuthStates.entries.find { it.key == authStateName } ?: DEFAULT
        }
    }
}
