/*
 * Sealed set of events the AI agent showcase view model accepts, covering initialization, buying,
 * tariff choice and clearing cart, toast and purchase status.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.aiAgent

import com.norravan.softphone.core.model.showcase.TariffShowcase

sealed class ShowcaseAiAgentVMEvent {
    data object Init : ShowcaseAiAgentVMEvent()
    data object BuyAiAgent : ShowcaseAiAgentVMEvent()
    /**
     * The only event carrying data: the tariff to select.
     */
    data class SetTariff(val tariff: TariffShowcase) : ShowcaseAiAgentVMEvent()
    data object ResetCart : ShowcaseAiAgentVMEvent()
    data object ResetToastNotification : ShowcaseAiAgentVMEvent()
    data object ResetPurchaseStatus : ShowcaseAiAgentVMEvent()
}
