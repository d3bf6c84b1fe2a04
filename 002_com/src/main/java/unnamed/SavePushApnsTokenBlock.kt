/*
 * Builds a coroutine block that stores a new APNS token, reads it back after 500 ms and logs its
 * first 20 characters; exceptions are logged, not thrown. If a different non-empty token was
 * stored before, it cancels any pending registration job and starts a new one on backgroundScope
 * to re-register accounts.
 */
package unnamed

import com.norravan.softphone.core.utils.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun SavePushApnsTokenBlock(token: String): suspend CoroutineScope.() -> Unit = {
    with(KotlinBackgroundHandler) {
        try {
            // Read before the write so that a token rotation can be detected.
            val previousToken = tokenManager.getApnsToken()
            tokenManager.setApnsToken(token)

            // Verificar que se guardó
            kotlinx.coroutines.delay(500)
            val savedToken = tokenManager.getApnsToken()
            log.d("[BackgroundHandler]") { "Token APNS verificado: ${savedToken?.take(20) ?: "null"}" }
            logDiagnostic("APNS/PushKit token persisted for SIP: ${savedToken?.take(20) ?: "null"}")
            if (!previousToken.isNullOrEmpty() && previousToken != token) {
                logDiagnostic("APNS token ROTATED - re-registering SIP accounts with new pn-prid")
                tokenRegistrationJob?.cancel()
                tokenRegistrationJob = backgroundScope.launch {
                    reRegisterAccountsAfterTokenRotation(token, "apns")
                }
            }
        } catch (e: Throwable) {
            log.e("[BackgroundHandler]") { "Error guardando APNS token: ${e.message}" }
            logDiagnostic("APNS/PushKit token save failed: ${e.message}")
        }
    }
}
