package com.norravan.softphone.kmp.infrastructure.translation

/**
 * Where realtime translation runs: the app's own translation server, or a URL and key the user
 * types in ([CUSTOM], which has no built-in URL or key).
 */
enum class TranslationServicePreset {
    REALTIME_SERVER,
    CUSTOM,
}
