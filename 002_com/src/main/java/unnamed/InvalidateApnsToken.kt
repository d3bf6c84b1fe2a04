/*
 * Clears the APNs token by setting it to an empty string, and logs plus records a diagnostic when
 * that fails.
 */
package unnamed

import com.norravan.softphone.core.utils.log
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.invalidateApnsToken() {
    try {
        KotlinBackgroundHandler.tokenManager.setApnsToken("")
    } catch (e: Throwable) {
        log.e("[BackgroundHandler]") { "Error clearing APNS token: ${e.message}" }
        KotlinBackgroundHandler.logDiagnostic("APNS/PushKit token clear failed: ${e.message}")
    }
}
