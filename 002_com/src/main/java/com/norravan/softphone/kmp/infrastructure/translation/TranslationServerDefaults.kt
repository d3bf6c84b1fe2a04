package com.norravan.softphone.kmp.infrastructure.translation

/**
 * Servidor de traducción y su clave tal como los dan los ajustes: sin espacios alrededor y la URL
 * sin `/` final (las rutas `/session/create` y `/ws` se le añaden detrás).
 */
object TranslationServerDefaults {
    fun resolveServerUrl(configured: String): String = configured.trim().trimEnd('/')

    fun resolveApiKey(configured: String): String = configured.trim()
}
