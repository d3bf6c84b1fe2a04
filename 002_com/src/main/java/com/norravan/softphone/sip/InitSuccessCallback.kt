/*
 * Links the SIP Core initialization callback to a suspended coroutine. It logs the outcome, then
 * resumes with true on success or false on failure.
 */
package com.norravan.softphone.sip

import com.eddyslarez.kmpsiprtc.platform.log
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Captura el resultado de la inicialización del SIP Core.
 */
internal class InitSuccessCallback(
    private val continuation: CancellableContinuation<Boolean>
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        result.onSuccess {
            log.i("[SIP_MANAGER]", InitCoreSuccessLog)
            // Each Result runs exactly one of onSuccess and onFailure. Calling this callback twice
            // would resume the continuation twice, which throws IllegalStateException.
            continuation.resume(true)
        }
        result.onFailure { error ->
            log.e("[SIP_MANAGER]", InitCoreFailureLog(error))
            continuation.resume(false)
        }
    }
}
