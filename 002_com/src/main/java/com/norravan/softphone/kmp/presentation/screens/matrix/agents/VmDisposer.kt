/*
 * Compose disposal hook that closes the held view model when the effect leaves composition.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.agents

import androidx.compose.runtime.DisposableEffectResult

class VmDisposer(private val vm: BackofficeAiAgentsVM) : DisposableEffectResult {
    override fun dispose() {
        vm.close()
    }
}
