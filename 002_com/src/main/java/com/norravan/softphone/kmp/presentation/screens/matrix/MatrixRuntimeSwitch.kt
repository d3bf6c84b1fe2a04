/*
 * Handles each new MatrixManager. On every manager after the first, it requests credentials unless
 * diagnostics report a client, then records the manager and runs the runtime observer.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.eddyslarez.kmpsiprtc.services.matrix.MatrixManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope

private class MatrixRuntimeSwitch(
    private val previous: Ref.ObjectRef<Any?>,
    private val vm: MatrixVM,
) {
    suspend operator fun invoke(manager: MatrixManager) {
        val switchingManager = previous.element != null
        if (switchingManager) {
            // Null diagnostics count as no client.
            val currentClient = BackofficeMatrixLink.currentDiagnostics?.hasClient == true
            if (!currentClient) vm.requestCredentialsForNewManager()
        }
        previous.element = manager
        // coroutineScope returns only after the block and any children started in its scope
        // finish.
        coroutineScope { vm.observeMatrixRuntimeBlock() }
    }
}
