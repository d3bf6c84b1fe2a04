/*
 * Restarts Matrix runtime setup whenever the manager or SIP core state changes. Each change starts
 * a new generation, waits for the core to be ready, and may start mock observations. It then
 * follows the stored endpoint and token to drive the identity retry loop and start hybrid
 * observations. The generation counter and collectLatest drop stale work, and the finally block
 * clears room collectors and the retry job on every exit.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

/** Runs the view model's Matrix runtime observation. */
private class MatrixRuntimeObserver(
    private val vm: MatrixVM,
) {
    suspend operator fun invoke() {
        vm.observeMatrixRuntime()
    }
}

// Moved out of MatrixVM.kt: it reads a presence/session/settings layer that this tree does not hold
// (see the build's excluded list), and nothing that compiles calls it.
internal suspend fun MatrixVM.observeMatrixRuntime() {
    // A null manager maps to null and is filtered out, so only pairs that have a manager arrive,
    // and distinctUntilChanged skips a repeat of the same pair.
    combine(
        BackofficeMatrixLink.manager,
        sipManager.sipCoreState
    ) { manager, core -> manager?.let { it to core } }
        .filterNotNull()
        .distinctUntilChanged()
        .collectLatest { (manager, sipState) ->
            val generation = ++runtimeGeneration
            // A later pair increments runtimeGeneration, which makes this check false, so work for
            // an older pair stops at its next check.
            val isCurrentGeneration = { generation == runtimeGeneration }

            try {
                if (!isCurrentGeneration()) return@collectLatest

                awaitMatrixCoreReady()

                if (!isCurrentGeneration()) return@collectLatest
                if (!sipState.isMatrixActive) {
                    DiagLog.w("MatrixVM", "Runtime Matrix omitido porque SIP Core no está activo todavía")
                    if (isCurrentGeneration()) startMockObservationsAfterCoreReady()
                    return@collectLatest
                }

                if (!manager.hasClient()) {
                    DiagLog.w("MatrixVM", "Manager Matrix sin client todavía; esperando conexión antes de observar salas")
                    if (!isCurrentGeneration()) return@collectLatest
                    startMockObservationsAfterCoreReady()
                } else {
                    DiagLog.d("MatrixVM", "Runtime Matrix preparado (client activo)")
                }

                // Only endpoint or token changes pass through, and each is reduced to whether both
                // are non-blank; for example, a blank token gives false and starts the identity
                // retry loop.
                dataStoreValuesFlow()
                    .distinctUntilChanged { a, b ->
                        a.matrixEndpoint == b.matrixEndpoint &&
                                a.matrixAccessToken == b.matrixAccessToken
                    }
                    .map { it.matrixEndpoint.isNotBlank() && it.matrixAccessToken.isNotBlank() }
                    .collect { hasUsableConfig ->
                        if (!isCurrentGeneration()) return@collect

                        if (hasUsableConfig) {
                            lastAccessDenied = false
                            backofficeIdentityRetryJob?.cancel()
                            backofficeIdentityRetryJob = null
                            updateAuthStatus { it.copy(nextRetryAtMs = null) }
                        } else {
                            DiagLog.w("MatrixVM", "Configuración Matrix incompleta; se pedirá identidad renovada a BackOffice")
                            startBackofficeIdentityRetryLoop("Configuración Matrix incompleta")
                        }

                        if (!isCurrentGeneration()) return@collect
                        startHybridObservations()
                    }
            } catch (e: CancellationException) {
                throw e
            } finally {
                // This also runs when collectLatest cancels the block for a newer pair, so an
                // older generation's room collectors and retry job never outlive it.
                resetRoomCollectors(reopenCurrent = false)
                backofficeIdentityRetryJob?.cancel()
                backofficeIdentityRetryJob = null
            }
        }
}
