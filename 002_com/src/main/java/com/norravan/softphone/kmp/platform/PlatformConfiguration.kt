package com.norravan.softphone.kmp.platform

/**
 * Theme, locale and app lifecycle controls, implemented separately on each platform.
 */
interface PlatformConfiguration {
    /** Returns true if the system is currently in dark mode. */
    fun isSystemInDarkTheme(): Boolean

    /** Returns the current app locale (e.g. "en", "ru"). */
    fun getCurrentLocale(): String

    /** Sets the app locale. */
    fun setLocale(languageCode: String)

    /** Restarts the app (platform-specific). */
    fun restart()

    /** Exits the app (platform-specific). */
    fun exit()
}
