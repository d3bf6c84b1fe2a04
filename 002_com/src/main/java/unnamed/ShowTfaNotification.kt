/*
 * Shows a two-factor code notification and records a diagnostic either way; an exception is logged
 * and recorded instead of propagating.
 */
package unnamed

import com.norravan.softphone.core.utils.log

private class ShowTfaNotification(
    private val code: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            KotlinBackgroundHandler.notificationsManager.show2faNotification(code)
            // Recorded only when show2faNotification returns without throwing.
            KotlinBackgroundHandler.logDiagnostic("tfa notification shown")
        } catch (e: Exception) {
            log.e("[BackgroundHandler]") { "Error mostrando notificacion TFA: ${e.message}" }
            KotlinBackgroundHandler.logDiagnostic("tfa notification error: ${e.message}")
        }
    }
}
