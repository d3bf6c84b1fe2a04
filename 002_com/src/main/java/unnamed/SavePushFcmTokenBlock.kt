/*
 * Builds a coroutine block that stores an FCM token, reads it back after 500 ms for logging, then
 * requests device registration; exceptions are logged, not thrown.
 */
package unnamed

import com.norravan.softphone.core.utils.log
import kotlinx.coroutines.CoroutineScope

fun SavePushFcmTokenBlock(token: String): suspend CoroutineScope.() -> Unit = {
    with(KotlinBackgroundHandler) {
        try {
            tokenManager.setFcmToken(token)

            // Verificar que se guardó
            kotlinx.coroutines.delay(500)
            val savedToken = tokenManager.getFcmToken()
            log.d("[BackgroundHandler]") { "Token FCM verificado: ${savedToken?.take(20) ?: "null"}" }
            logDiagnostic("FCM token persisted: ${savedToken?.take(20) ?: "null"}")
            // Unlike the APNS block, this runs on every save, not only when the token changes.
            scheduleDeviceRegistrationIfAuthenticated("fcm_token_saved")
        } catch (e: Throwable) {
            log.e("[BackgroundHandler]") { "Error guardando FCM token: ${e.message}" }
            logDiagnostic("FCM token save failed: ${e.message}")
        }
    }
}
