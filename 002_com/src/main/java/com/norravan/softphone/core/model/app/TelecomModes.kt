/*
 * Parses a telecom mode by exact enum name, defaulting to SELF_MANAGED otherwise.
 */
package com.norravan.softphone.core.model.app

enum class TelecomModes {
    SELF_MANAGED,

    NATIVE;

    companion object {
        fun from(mode: String?): TelecomModes =
            entries.find { it.name == mode } ?: SELF_MANAGED
    }
}
