/*
 * Asks the view model to reconnect when backofficeNetworkSignature reports a new value.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

private class NetworkRecoveryWatcher(private val vm: MatrixVM) {
    // Polls the network signature every 5 seconds and triggers a reconnect when it changes.
    suspend operator fun invoke(scope: CoroutineScope) {
        // A null first signature ends the watcher without polling.
        var previous = networkSignature() ?: return
        while (scope.isActive) {
            delay(5_000)
            // A null reading skips the round and keeps the old signature.
            val current = networkSignature() ?: continue
            // An empty signature never triggers but still replaces previous, so "a", then "", then
            // "a" triggers once, on the return to "a".
            if (current != previous && current.isNotEmpty()) {
                vm.onConnectionTrigger("network", true)
            }
            previous = current
        }
    }

    /**
     * Runs the signature lookup on Dispatchers.Default.
     */
    private suspend fun networkSignature(): String? =
        withContext(Dispatchers.Default) { backofficeNetworkSignature() }
}
