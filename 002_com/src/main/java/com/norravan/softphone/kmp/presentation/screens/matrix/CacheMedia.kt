package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.utils.DiagLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.withLock

/**
 * Carga un medio acotando el tiempo (90 s, o 10 min si es para guardar), lo cachea
 * si no supera 2.000.000 bytes (máximo 120 entradas; se descartan las primeras
 * insertadas) y lo quita de las cargas en curso. El acceso al caché pasa por
 * [MatrixVM.mediaMutex]. Si se agota el tiempo o la carga falla, devuelve `null`.
 */
internal suspend fun MatrixVM.cacheMedia(key: String, forSave: Boolean, load: suspend () -> ByteArray): ByteArray? {
    val timeout = if (forSave) 600_000L else 90_000L
    val bytes = try {
        withTimeoutOrNull(timeout) { loadMediaBytes(load) }
    } catch (e: CancellationException) {
        throw e
    } catch (error: Exception) {
        DiagLog.d("MatrixVM", "media $key no disponible: ${error.message}")
        null
    }
    mediaMutex.withLock {
        if (bytes != null && bytes.size <= 2_000_000) {
            mediaCache[key] = bytes
            // Drops keys from the front of iteration order until at most 120 remain; a 121st
            // insert drops one.
            while (mediaCache.size > 120) mediaCache.remove(mediaCache.keys.firstOrNull() ?: break)
        }
        // Cleared on every outcome, including null or oversized bytes.
        mediaInFlight.remove(key)
    }
    return bytes
}
