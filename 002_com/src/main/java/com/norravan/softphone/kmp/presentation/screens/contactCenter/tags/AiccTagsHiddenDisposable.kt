package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.runtime.DisposableEffectResult

/** Disposal of the tags screen's effect: tells the VM the tab is hidden. */
internal class AiccTagsHiddenDisposable(
    private val viewModel: AiccTagsVM,
) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or restarts, and onHidden runs each
     * time.
     */
    override fun dispose() = viewModel.onHidden()
}
