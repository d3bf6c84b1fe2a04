/*
 * Looks up the country name for a two-letter region code in the given language, returning null
 * when the language or code is malformed or no real name exists.
 */
package com.norravan.softphone.core.model.aicc.rooms

import java.util.IllformedLocaleException
import java.util.Locale

fun aiccCountryName(
    code: String,
    language: String,
): String? =
    try {
        val inCountry = Locale.Builder().setLanguage(language).build()
        Locale.Builder().setRegion(code).build().getDisplayCountry(inCountry)?.takeIf {
            // Drops blank results and results equal to the code itself, since getDisplayCountry
            // returns the bare code when it has no name for it.
            it.isNotBlank() && !it.equals(code, ignoreCase = true)
        }
    } catch (_: IllformedLocaleException) {
        null
    }
