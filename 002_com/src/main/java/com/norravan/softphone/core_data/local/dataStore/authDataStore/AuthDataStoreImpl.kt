package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.norravan.softphone.core.utils.log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AuthDataStoreImpl(
    private val dataStore: DataStore<Preferences>,
    private val encryption: AesGcmEncryption
) : AuthDataStore {

    /**
     * Every DataStore emission is decoded again, and any failure maps to an empty set, so the flow
     * keeps emitting instead of failing.
     */
    override fun getCookies(): Flow<Set<String>> {
        return dataStore.data.map { preferences ->
            try {
                val stored = preferences[COOKIE_KEY]

                if (stored.isNullOrEmpty()) {
                    log.d("AuthDataStore") { "No se encontraron cookies almacenadas" }
                    return@map emptySet<String>()
                }

                // Values lacking the ENC_V1: prefix are discarded rather than decoded, unlike the
                // FCM token below.
                if (!stored.startsWith("ENC_V1:")) {
                    // Si el valor viene sin el prefijo, limpiar el storage y retornar vacío.
                    clearCookies()
                    return@map emptySet<String>()
                }

                // A null result means the stored value could not be decoded, so callers get the
                // same empty set as when nothing is stored.
                val cookies = decodeStoredCookies(stored, currentTimeMs())
                if (cookies == null) {
                    log.d("AuthDataStore") { "No se pudieron desencriptar las cookies correctamente" }
                    return@map emptySet<String>()
                }

                // Only the raw strings are exposed, and identical raw values collapse into one
                // entry.
                cookies.map { it.raw }.toSet()

            } catch (e: Exception) {
                // Only the exception class name is logged, so no cookie content reaches the log.
                log.d("AuthDataStore") { "Error recuperando cookies: ${e::class.simpleName}" }
                emptySet()
            }
        }
    }

    /**
     * Failures map to null, so a missing token and an unreadable one look the same to collectors.
     */
    override fun getFcmToken(): Flow<String?> {
        return dataStore.data.map { preferences ->
            try {
                val fcmTokenEncrypted = preferences[TOKEN_FCM_KEY]

                if (fcmTokenEncrypted.isNullOrEmpty()) {
                    log.d("AuthDataStore") { "No se encontró FCM token almacenado" }
                    return@map null
                }

                // Sin el prefijo, el valor se desencripta tal cual
                val toDecrypt = if (fcmTokenEncrypted.startsWith("ENC_V1:")) {
                    fcmTokenEncrypted.removePrefix("ENC_V1:")
                } else {
                    fcmTokenEncrypted
                }

                val decrypted = encryption.decrypt(toDecrypt)

                if (decrypted != null) {
                    log.d("AuthDataStore") { "FCM token recuperado exitosamente" }
                    decrypted
                } else {
                    log.d("AuthDataStore") { "No se pudo desencriptar el FCM token" }
                    null
                }
            } catch (e: Exception) {
                log.d("AuthDataStore") { "Error recuperando FCM token: ${e.message}" }
                null
            }
        }
    }
}
