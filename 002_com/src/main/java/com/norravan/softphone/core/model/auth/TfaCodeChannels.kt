/*
 * Maps each two-factor code channel to its string key.
 */
package com.norravan.softphone.core.model.auth

enum class TfaCodeChannels(val key: String) {
    EMAIL("email"),
    PUSH("mobile_push"),
    PHONE("phone"),
    TOTP("totp");

    companion object {

        /**
         * Returns matches in declaration order; unknown keys are dropped and duplicate keys give
         * one entry.
         */
        fun from(tfaCodeChannel: List<String>): List<TfaCodeChannels> =
            entries.filter { it.key in tfaCodeChannel }
    }
}
