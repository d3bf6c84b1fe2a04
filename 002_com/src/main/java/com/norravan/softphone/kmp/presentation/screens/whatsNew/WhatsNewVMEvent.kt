/*
 * Actions the what's-new screen sends to its view model through obtainEvent.
 */
package com.norravan.softphone.kmp.presentation.screens.whatsNew

sealed class WhatsNewVMEvent {
    data object Skip : WhatsNewVMEvent()
    data object Finish : WhatsNewVMEvent()
    data class SetUpdatedDesignEnabled(val enabled: Boolean) : WhatsNewVMEvent()
}
