package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent

class MatrixVM (
) : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent  {
    // Matrix session generation, captured by pending session commands to tell
    // whether the endpoint they were started on has been retired.
    private var matrixEndpointGeneration = 0L

    // Runs a matrix session command under a timeout. A completion that arrives
    // after the caller gave up may reset the endpoint session.
    private suspend fun awaitMatrixSessionCommand(
        reconcileLateCompletion: Boolean = true,
        start: ((Result<Unit>) -> Unit) -> Unit,
    ): Result<Unit> {
        val completion = CompletableDeferred<Result<Unit>>()
        val abandoned = CompletableDeferred<Unit>()
        val generation = matrixEndpointGeneration
        val endpoint = matrixEndpoint()

        fun endpointRetired(): Boolean =
            matrixEndpointGeneration != generation || matrixEndpoint() !== endpoint

        start { result ->
            completion.complete(result)
            // Resets only when the caller already gave up and the endpoint it started on was
            // replaced or its generation moved on.
            if (reconcileLateCompletion && abandoned.isCompleted && endpointRetired()) {
                viewModelScope.launch { resetMatrixEndpointSession() }
            }
        }
        try {
            // The deadline is 45 seconds.
            return withTimeoutOrNull(45_000L) { completion.await() } ?: run {
                // Desktop stopped answering within the deadline: do not wait forever.
                abandoned.complete(Unit)
                // Rechecked here because a completion can land between the timeout and marking
                // abandoned, and the callback would then have seen abandoned unset.
                if (reconcileLateCompletion && completion.isCompleted && endpointRetired()) {
                    viewModelScope.launch { resetMatrixEndpointSession() }
                }
                Result.failure(IllegalStateException(
                    "Matrix: la operaci\u00f3n de sesi\u00f3n agot\u00f3 su espera"
                ))
            }
        } catch (error: CancellationException) {
            // Marks the call abandoned so a later completion can still reconcile, then rethrows to
            // keep cancellation.
            abandoned.complete(Unit)
            throw error
        }
    }

}
