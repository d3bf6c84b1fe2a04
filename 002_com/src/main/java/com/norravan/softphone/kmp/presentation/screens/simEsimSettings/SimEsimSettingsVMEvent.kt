/*
 * Sealed set of requests a SIM and eSIM settings screen sends: fetch cards, remove or link a card,
 * clear the notification.
 */
package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

sealed class SimEsimSettingsVMEvent {
    data object FetchSimCardDidsWithSimCards: SimEsimSettingsVMEvent()
    data class RemoveSimCard(val simCardId: String): SimEsimSettingsVMEvent()
    /**
     * Pairs a card id with a DID id.
     */
    data class LinkSimCard(val simCardId: String, val didId: String): SimEsimSettingsVMEvent()
    data object ResetNotification: SimEsimSettingsVMEvent()
}
