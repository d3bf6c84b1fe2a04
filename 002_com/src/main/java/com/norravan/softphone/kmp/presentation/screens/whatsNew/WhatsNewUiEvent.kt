/*
 * Sealed UI events with one case, which requests navigation to the main screen.
 */
package com.norravan.softphone.kmp.presentation.screens.whatsNew

sealed interface WhatsNewUiEvent {
    data object NavigateToMain : WhatsNewUiEvent
}
