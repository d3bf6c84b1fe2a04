/*
 * Stores the chosen locale and also makes it the JVM default. Dark mode comes only from the
 * os.darkmode system property and is false when that property is unset.
 */
package com.norravan.softphone.kmp.platform

import com.norravan.softphone.kmp.desktop.DesktopShutdown

import java.util.Locale

class DesktopPlatformConfiguration : PlatformConfiguration {
    private var currentLocale: Locale = Locale.getDefault()

    override fun isSystemInDarkTheme(): Boolean =
        System.getProperty("os.darkmode")?.toBoolean() ?: false

    override fun setLocale(languageCode: String) {
        currentLocale = Locale.forLanguageTag(languageCode)
        Locale.setDefault(currentLocale)
    }

    override fun getCurrentLocale(): String {
        // Returns only the language part, for example "en" for the tag "en-US".
        return currentLocale.language
    }

    override fun restart() {
        exit()
    }

    override fun exit() {
        DesktopShutdown.requestExit()
    }
}
