/*
 * Maps each Preferences snapshot to the stored password, or null, and forwards it downstream,
 * mirroring the login mapping. The password value goes through the same three cases. Empty or
 * absent values give null. Values without the ENC_V1: prefix are returned as stored. Prefixed
 * values are decrypted with the encryption object from AuthDataStoreImpl. Any exception raised
 * while reading or decrypting is logged and turned into null.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.Preferences

import com.norravan.softphone.core.utils.log

internal class PassMappedCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<String?>,
    private val impl: AuthDataStoreImpl
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {
    
    override suspend fun emit(value: Preferences) {
        val pass = try {
            val storedValue = value[AuthDataStoreImpl.PASS_KEY]
            
            when {
                storedValue.isNullOrEmpty() -> {
                    log.d("AuthDataStore") { "No se encontró password almacenado" }
                    null
                }
                
                // Values saved before the prefix was in use are returned as plain text.
                !storedValue.startsWith("ENC_V1:") -> {
                    log.d("AuthDataStore") { "Password legacy sin cifrar" }
                    storedValue
                }
                
                else -> {
                    val encryptedPass = storedValue.removePrefix("ENC_V1:")
                    val decryptedPass = impl.encryption.decrypt(encryptedPass)

                    // If decryption hands back its input unchanged, the result is treated as a
                    // failure and null is emitted.
                    if (decryptedPass != null && decryptedPass != encryptedPass) {
                        log.d("AuthDataStore") { "Password recuperado exitosamente" }
                        decryptedPass
                    } else {
                        log.d("AuthDataStore") { "No se pudo desencriptar el password" }
                        null
                    }
                }
            }
        } catch (e: Exception) {
            log.d("AuthDataStore") { "Error recuperando password: ${e.message}" }
            null
        }
        
        downstream.emit(pass)
    }
}
