package com.norravan.softphone.kmp.presentation.screens.whatsNew

import kotlinx.coroutines.flow.FlowCollector

/**
 * Recolector de [WhatsNewUiEvent] que navega a la pantalla principal
 * al recibir [WhatsNewUiEvent.NavigateToMain].
 */
private class NavigateToMainCollector(
    private val onNavigateToMain: () -> Unit,
) : FlowCollector<WhatsNewUiEvent> {
    override suspend fun emit(value: WhatsNewUiEvent) {
        // Navigation runs inside emit, so the collecting coroutine waits until onNavigateToMain
        // returns.
        when (value) {
            WhatsNewUiEvent.NavigateToMain -> onNavigateToMain()
        }
    }
}
