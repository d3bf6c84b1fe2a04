/*
 * Platform contract for eSIM support checks, token copying and activation; only isEsimApiAvailable
 * doesn't suspend.
 */
package com.norravan.softphone.kmp.platform

interface EsimActivationService {

    suspend fun isEsimSupported(): Boolean

    fun isEsimApiAvailable(): Boolean

    suspend fun copyActivationToken(token: String): Boolean

    /**
     * The outcome arrives through onResult, not a return value.
     */
    suspend fun activateEsim(
        activationToken: String,
        onResult: (EsimActivationResult) -> Unit
    )
}
