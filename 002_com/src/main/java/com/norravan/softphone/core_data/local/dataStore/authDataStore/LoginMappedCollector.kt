/*
 * Turns each Preferences snapshot from an upstream flow into the stored login, or null, and hands
 * it to a downstream collector. Values carrying the ENC_V1: prefix are decrypted through the
 * encryption object held by AuthDataStoreImpl, and values without it pass through unchanged. A
 * missing value, a failed decryption or any thrown exception becomes null, so each snapshot leads
 * to one downstream emit call.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.Preferences

import com.norravan.softphone.core.utils.log

internal class LoginMappedCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<String?>,
    private val impl: AuthDataStoreImpl
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {
    
    override suspend fun emit(value: Preferences) {
        val login = try {
            val storedValue = value[AuthDataStoreImpl.LOGIN_KEY]

            when {
                storedValue.isNullOrEmpty() -> {
                    log.d("AuthDataStore") { "No se encontró login almacenado" }
                    null
                }
                
                !storedValue.startsWith("ENC_V1:") -> {
                    log.d("AuthDataStore") { "Login legacy sin cifrar" }
                    storedValue
                }
                
                else -> {
                    val encryptedLogin = storedValue.removePrefix("ENC_V1:")
                    val decryptedLogin = impl.encryption.decrypt(encryptedLogin)

                    // A null result counts as a failed decryption, and so does a result equal to
                    // its input. For example, decrypt("abc") returning "abc" yields null rather
                    // than "abc".
                    if (decryptedLogin != null && decryptedLogin != encryptedLogin) {
                        log.d("AuthDataStore") { "Login recuperado exitosamente" }
                        decryptedLogin
                    } else {
                        log.d("AuthDataStore") { "No se pudo desencriptar el login" }
                        null
                    }
                }
            }
        } catch (e: Exception) {
            log.d("AuthDataStore") { "Error recuperando login: ${e.message}" }
            null
        }
        downstream.emit(login)
    }
}
