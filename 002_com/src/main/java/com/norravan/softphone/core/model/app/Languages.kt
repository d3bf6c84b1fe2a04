/*
 * Lists selectable app languages, each with a code and its own name; from returns the entry whose
 * code matches exactly, or null when none does.
 */
package com.norravan.softphone.core.model.app

enum class Languages(val code: String, val localName: String) {
    RUSSIAN("ru", "Русский"),
    ENGLISH("en", "English"),
    FRENCH("fr", "Français"),
    ITALIAN("it", "Italiano"),
    SLOVAK("sk", "Slovenský"),
    SPANISH("es", "Español"),
    HUNGARIAN("hu", "Magyar"),
    UKRAINIAN("uk", "Українська"),
    GERMAN("de", "Deutsch");

    companion object {
        fun from(code: String?): Languages? = entries.firstOrNull { it.code == code }
    }
}
