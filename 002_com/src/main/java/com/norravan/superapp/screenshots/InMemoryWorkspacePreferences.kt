package com.norravan.superapp.screenshots

import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository

/**
 * Implementación trivial en memoria de [BackofficeWorkspacePreferencesRepository]:
 * un mapa clave/valor de strings. Escribir `null` borra la clave.
 */
internal class InMemoryWorkspacePreferences : BackofficeWorkspacePreferencesRepository {
    /**
     * State lives only in this instance; a new instance starts empty and nothing persists across
     * runs.
     */
    private val values = mutableMapOf<String, String>()

    override suspend fun read(key: String): String? = values[key]

    override suspend fun write(key: String, value: String?) {
        if (value == null) values.remove(key) else values[key] = value
    }
}
