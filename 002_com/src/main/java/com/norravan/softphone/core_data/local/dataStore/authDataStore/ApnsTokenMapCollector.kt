/*
 * Maps each preferences snapshot to the decrypted APNS token and passes it downstream. It emits
 * null when the value is absent, cannot be decrypted, or reading fails.
 */
package com.norravan.softphone.core_data.local.dataStore.authDataStore

import androidx.datastore.preferences.core.Preferences

import com.norravan.softphone.core.utils.log

import kotlinx.coroutines.flow.FlowCollector

class ApnsTokenMapCollector(
    private val thisUnsafeFlow: FlowCollector<String?>,
    private val authDataStore: AuthDataStoreImpl
) : FlowCollector<Preferences>{

    /**
     * Exactly one value is emitted for each snapshot. The try block only computes that value, so
     * an exception thrown by the downstream emit is not caught here.
     */
    override suspend fun emit(value: Preferences) = thisUnsafeFlow.emit(
        try {
            val encryptedToken = value[AuthDataStoreImpl.TOKEN_APNS_KEY]

            if (encryptedToken.isNullOrEmpty()) {
                log.d("AuthDataStore") { "No se encontró APNS token almacenado" }
                null
            } else {
                // Prefixed and bare values are both decrypted, for example "ENC_V1:abc" and "abc"
                // both reach decrypt as "abc".
                val cleanToken = if (encryptedToken.startsWith("ENC_V1:")) {
                    encryptedToken.removePrefix("ENC_V1:")
                } else {
                    encryptedToken
                }

                val decryptedToken = authDataStore.encryption.decrypt(cleanToken)
                if (decryptedToken != null) {
                    log.d("AuthDataStore") { "APNS token recuperado exitosamente" }
                    decryptedToken
                } else {
                    log.d("AuthDataStore") { "No se pudo desencriptar el APNS token" }
                    null
                }
            }
        } catch (e: Exception) {
            log.d("AuthDataStore") { "Error recuperando APNS token: ${e.message}" }
            null
        }

    )

}
