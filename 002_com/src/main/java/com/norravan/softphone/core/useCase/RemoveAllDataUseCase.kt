/*
 * Clears the app's stored state by running eight cleanup steps in a fixed order: the
 * contact-center socket, the Matrix session, SIP call logs, common data, auth data, SMS, SIP
 * repository state and default-app data. Each step runs through `intentar`, so a failing or slow
 * step is recorded and the next step still runs. All recorded errors are then folded into a single
 * `Result`.
 */
package com.norravan.softphone.core.useCase

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.repository.AuthRepository
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.repository.ContactCenterRepository
import com.norravan.softphone.core.repository.DefaultAppRepository
import com.norravan.softphone.core.repository.SipRepository
import com.norravan.softphone.core.repository.SmsRepository
import com.norravan.softphone.core.service.sip.SipManager
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class RemoveAllDataUseCase(
    private val commonRepository: CommonRepository,
    private val authRepository: AuthRepository,
    private val sipRepository: SipRepository,
    private val smsRepository: SmsRepository,
    private val contactCenterRepository: ContactCenterRepository,
    private val sipManager: SipManager,
    private val defaultAppRepository: DefaultAppRepository,
) : UseCaseSuspended<Result<Unit>> {

    override suspend fun invoke(): Result<Unit> {
        // Errors are appended in step order, so the first failing step becomes the main error
        // reported.
        val errores = mutableListOf<Throwable>()

        // Runs one cleanup step with a 5 s limit; failures and timeouts are collected instead of aborting
        suspend fun intentar(
            nombre: String,
            bloque: suspend () -> Unit,
        ) {
            try {
                // The block returns true only when `bloque` completes. `withTimeoutOrNull` yields
                // null after 5 000 ms, so a null result means the step timed out.
                val terminado = withTimeoutOrNull(5_000) {
                    bloque()
                    true
                }
                if (terminado != true) {
                    errores += IllegalStateException("Tiempo agotado: $nombre")
                }
            } catch (cancelada: CancellationException) {
                throw cancelada
            } catch (error: Exception) {
                errores += error
            }
        }

        intentar("Socket del contact center") {
            contactCenterRepository.disconnectSocket().getOrThrow()
        }

        intentar("Sesión Matrix") {
            // Suspends until `logoutMatrix` invokes its callback. If the callback never fires, the
            // 5 s limit records a timeout.
            suspendCancellableCoroutine<Unit> { continuation ->
                sipManager.logoutMatrix {
                    continuation.resume(Unit)
                }
            }
        }

        intentar("Historial SIP") {
            sipManager.clearCallLogs()
        }

        intentar("Datos comunes") {
            // A false return is treated as a failure, just like an error inside the `Result`.
            if (!commonRepository.removeData().getOrThrow()) {
                throw IllegalStateException("No se borraron los datos comunes")
            }
        }

        intentar("Autenticación") {
            authRepository.removeAuthData().getOrThrow()
        }

        intentar("Mensajes") {
            smsRepository.clearSelectedSmsSipAccount()
            smsRepository.removeAllSmsFromDatabase().getOrThrow()
        }

        intentar("Estado SIP") {
            sipRepository.resetSipRepositoryState().getOrThrow()
        }

        intentar("Aplicación por defecto") {
            defaultAppRepository.clear()
        }

        // For example, if three steps fail, the first error is returned and the other two are
        // attached to it as suppressed exceptions.
        errores.firstOrNull()?.also { principal ->
            errores.drop(1).forEach(principal::addSuppressed)
            return Result.failure(principal)
        }

        return Result.success(Unit)
    }
}
