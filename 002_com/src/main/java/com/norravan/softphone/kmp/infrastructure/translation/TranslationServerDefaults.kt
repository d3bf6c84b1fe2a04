package com.norravan.softphone.kmp.infrastructure.translation

/**
 * Servidor de traducción y su clave tal como los dan los ajustes: sin espacios alrededor y la URL
 * sin `/` final (las rutas `/session/create` y `/ws` se le añaden detrás).
 */
object TranslationServerDefaults {
    fun resolveServerUrl(configured: String): String = configured.trim().trimEnd('/')

    fun resolveApiKey(configured: String): String = configured.trim()

    /**
     * The built-in URL of [preset]: the translation server the voice clone service also talks to.
     * [TranslationServicePreset.CUSTOM] has none.
     */
    fun serverUrlFor(preset: TranslationServicePreset): String = when (preset) {
        TranslationServicePreset.REALTIME_SERVER -> "https://voiceclone.example:8445"
        TranslationServicePreset.CUSTOM -> ""
    }

    /** The built-in key of [preset]; the code ships none, so the key stays for the user to enter. */
    fun apiKeyFor(preset: TranslationServicePreset): String = when (preset) {
        TranslationServicePreset.REALTIME_SERVER, TranslationServicePreset.CUSTOM -> ""
    }

    /** The preset whose built-in URL the stored [serverUrl] is; any other URL is [TranslationServicePreset.CUSTOM]. */
    fun presetFor(serverUrl: String): TranslationServicePreset =
        TranslationServicePreset.entries.firstOrNull {
            it != TranslationServicePreset.CUSTOM && serverUrlFor(it) == resolveServerUrl(serverUrl)
        } ?: TranslationServicePreset.CUSTOM
}
