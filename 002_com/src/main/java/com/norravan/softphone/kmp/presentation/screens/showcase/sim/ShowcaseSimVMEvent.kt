/*
 * Lists the events that the SIM showcase view model accepts through obtainEvent.
 * UpdateDeliveryForm carries the new delivery form state, and every other event is a singleton
 * with no data.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.sim

import com.norravan.softphone.kmp.presentation.screens.showcase.DeliveryFormState

sealed class ShowcaseSimVMEvent {
    data object Init : ShowcaseSimVMEvent()
    data object BuySim : ShowcaseSimVMEvent()
    data class UpdateDeliveryForm(
        val formState: DeliveryFormState
    ) : ShowcaseSimVMEvent()
    data object ResetCart : ShowcaseSimVMEvent()
    data object ResetToastNotification : ShowcaseSimVMEvent()
    data object ResetPurchaseStatus : ShowcaseSimVMEvent()
}
