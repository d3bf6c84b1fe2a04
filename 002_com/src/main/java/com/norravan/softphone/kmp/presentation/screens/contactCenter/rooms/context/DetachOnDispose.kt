package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.DisposableEffectResult

/**
 * `DisposableEffectResult` that detaches the view model when the effect
 * is disposed.
 */
class DetachOnDispose(
    private val viewModel: AiccContextVM,
) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        viewModel.detach()
    }
}
