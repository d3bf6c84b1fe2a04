/*
 * Builds a coroutine block that registers the device only when the auth use case reports
 * AuthStates.AUTHINTICATED, and logs every skip and outcome with the caller's reason.
 */
package unnamed

import com.norravan.softphone.core.model.auth.AuthStates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Registra el dispositivo en el backend si el usuario está autenticado.
 */
fun ScheduleDeviceRegistrationBlock(reason: String): suspend CoroutineScope.() -> Unit = block@{
    with(KotlinBackgroundHandler) {
        // A failed auth lookup ends the block instead of propagating the error.
        val authState = runCatching { getAuthUseCase().getOrThrow() }.getOrElse { error ->
            logDiagnostic("registerDevice auth check failed ($reason): ${error.message}")
            return@block
        }
        if (authState != AuthStates.AUTHINTICATED) {
            logDiagnostic("registerDevice skipped ($reason): authState=$authState")
            return@block
        }

        // Checked after the auth call, so cancellation or a stopped session still prevents
        // registration.
        ensureActive()
        if (sessionStopped.value) return@block
        logDiagnostic("registerDevice start ($reason)")
        val result = registerDeviceUseCase(1)
        result.onSuccess {
            logDiagnostic("registerDevice success ($reason)")
        }
        result.onFailure { throwable ->
            logDiagnostic("registerDevice failure ($reason): ${throwable.message}")
        }
    }
}
