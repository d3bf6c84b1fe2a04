/*
 * Runs the QR-login data load as a bounded retry under a single deadline.
 */
@file:JvmName("QrLoginSessionInitializationKt")

package com.norravan.softphone.kmp.presentation.screens.auth.login

import java.util.concurrent.CancellationException

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeoutOrNull

// Loads the common data up to three times, pausing between failed attempts, then reads the operator role.
suspend fun initializeQrLoginSession(
    fetchCommonData: suspend () -> Result<Unit>,
    readOperatorRole: suspend () -> Boolean,
    retryDelayMs: Long = 500L,
    timeoutMs: Long = 60_000L,
): Result<Boolean> {
    // The deadline spans all attempts, delays and the role read; on expiry the block yields null,
    // which the elvis maps to a failure.
    return withTimeoutOrNull(timeoutMs) {
        var lastError: Throwable = IllegalStateException("No se pudieron cargar las cuentas del login QR")
        repeat(3) { attempt ->
            try {
                val data = fetchCommonData()
                currentCoroutineContext().ensureActive()
                data.getOrThrow()
                // A throw from readOperatorRole is caught below and causes another fetch.
                return@withTimeoutOrNull Result.success(readOperatorRole())
            } catch (e: CancellationException) {
                // Rethrown so timeout cancellation isn't retried as an ordinary error.
                throw e
            } catch (e: Exception) {
                lastError = e
                // No pause after the third attempt: three failures cost two delays, 1000 ms by
                // default.
                if (attempt < 2) {
                    delay(retryDelayMs)
                }
            }
        }
        Result.failure(lastError)
    } ?: Result.failure(IllegalStateException("Se agotó el tiempo de carga de las cuentas del login QR"))
}
