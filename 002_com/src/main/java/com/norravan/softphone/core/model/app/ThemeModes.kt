/*
 * Parses theme names by exact match, defaulting to AUTO for null or unknown names.
 */
package com.norravan.softphone.core.model.app

enum class ThemeModes {
    BLACK,
    LIGHT,
    AUTO;

    companion object {
        fun from(theme: String?): ThemeModes =
            entries.find { it.name == theme } ?: AUTO
    }
}

/**
 * Only AUTO follows the system setting; BLACK is always dark.
 */
fun ThemeModes.isDark(systemInDarkTheme: Boolean): Boolean {
    return when (this) {
        ThemeModes.AUTO -> systemInDarkTheme
        ThemeModes.LIGHT -> false
        ThemeModes.BLACK -> true
    }
}
