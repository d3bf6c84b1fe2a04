package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.runtime.DisposableEffectResult

/** Unregisters this composable's anchor owner from [AiccAssistantAnchors] on leaving composition. */
internal class AnchorOwnerDisposable(
    private val anchors: AiccAssistantAnchors,
    private val registered: Long,
) : DisposableEffectResult {
    override fun dispose() {
        // Releases the id this instance was built with. Compose calls dispose once per effect.
        anchors.unregister(registered)
    }
}
