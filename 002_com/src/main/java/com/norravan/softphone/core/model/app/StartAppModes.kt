/*
 * Parses a start mode by exact enum name, falling back to SOFTPHONE.
 */
package com.norravan.softphone.core.model.app

enum class StartAppModes {
    SOFTPHONE,
    LK_MOBILE;

    companion object {
        fun from(key: String?): StartAppModes =
            entries.find { it.name == key } ?: SOFTPHONE
    }
}
