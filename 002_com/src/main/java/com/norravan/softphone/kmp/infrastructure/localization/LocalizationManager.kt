/*
 * Stores the chosen language code in user preferences and makes it the JVM default locale.
 */
package com.norravan.softphone.kmp.infrastructure.localization

import com.norravan.softphone.core.model.app.Languages
import java.util.Locale
import java.util.prefs.Preferences

class LocalizationManager {
	private val prefs = Preferences.userNodeForPackage(LocalizationManager::class.java)

	fun changeLanguage(language: Languages) {
		prefs.put(LANGUAGE_KEY, language.code)
		Locale.setDefault(Locale.forLanguageTag(language.code))
	}

	val currentLanguage: Languages?
		get() {
			// A stored "pt-BR" yields "pt"; with nothing stored, the default locale's language is
			// passed to Languages.from.
			val code = prefs.get(LANGUAGE_KEY, null)
				?.split("-")
				?.first() ?: Locale.getDefault().language
			return Languages.from(code)
		}

	companion object {
		private const val LANGUAGE_KEY = "app_language"
	}
}
