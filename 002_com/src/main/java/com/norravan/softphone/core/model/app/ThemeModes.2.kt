package com.norravan.softphone.core.model.app

/**
 * Only AUTO follows the system setting; LIGHT and BLACK ignore it.
 */
fun ThemeModes.isDark(systemInDarkTheme: Boolean): Boolean {
    return when (this) {
        ThemeModes.AUTO -> systemInDarkTheme
        ThemeModes.LIGHT -> false
        ThemeModes.BLACK -> true
    }
}
