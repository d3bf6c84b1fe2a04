/*
 * Holds the server, key, language pair and voice settings for realtime translation; only the last
 * four fields have defaults.
 */
package com.norravan.softphone.core.service.translation

data class RealtimeTranslationConfig(
    val serverUrl: String,
    val apiKey: String,
    val sourceLanguage: String,
    val targetLanguage: String,
    val voice: String = "ash",
    val modelProfile: String = "economy",
    val voiceId: String = "",
    val voiceProvider: String = "",
)
