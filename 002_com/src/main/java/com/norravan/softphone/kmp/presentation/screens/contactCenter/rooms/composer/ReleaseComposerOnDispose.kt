package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.runtime.DisposableEffectResult

/** Releases the controller from the hub when the effect is disposed. */
class ReleaseComposerOnDispose(
    private val hub: AiccComposerHub,
    private val controller: AiccComposerController,
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its keys change, so the hub drops this
     * controller.
     */
    override fun dispose() {
        hub.release(controller)
    }
}
