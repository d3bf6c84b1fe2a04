/*
 * Cleanup result for a Compose effect that runs the given unregister callback on each dispose
 * call.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.DisposableEffectResult

internal class UnregisterDisposer(
        private val unregister: () -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        unregister()
    }
}
