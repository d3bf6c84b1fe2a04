/*
 * Two registration modes, PUSH and FOREGROUND.
 */
package com.norravan.softphone.core.model.sip

enum class RegistrationModes {
    PUSH,
    FOREGROUND;

    companion object {
        /**
         * The name match is exact and case-sensitive, so "push" or null yields FOREGROUND.
         */
        fun from(mode: String?): RegistrationModes =
            entries.find { it.name == mode } ?: FOREGROUND
    }
}
