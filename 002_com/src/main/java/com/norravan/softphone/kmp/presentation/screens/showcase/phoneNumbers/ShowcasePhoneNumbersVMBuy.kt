package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import com.norravan.softphone.core.model.showcase.ShowcaseCheckoutOutcome
import com.norravan.softphone.core.service.analytics.Event
import com.norravan.softphone.core.service.analytics.EventTypes
import com.norravan.softphone.kmp.presentation.screens.showcase.PurchaseStatuses
import com.norravan.softphone.kmp.presentation.screens.showcase.toPurchaseStatus

import kotlinx.coroutines.flow.update

private suspend fun ShowcasePhoneNumbersVM.buy(){
    val outcome: ShowcaseCheckoutOutcome = buyUseCase()
    val status = outcome.toPurchaseStatus()
    // The status is written to view state before analytics is sent, so the screen shows the result
    // whatever the analytics call does.
    _viewState.update { it.copy(purchaseStatus = status) }

    if (status == PurchaseStatuses.SUCCESS) {
        setEventToAnalyticsUseCase(
            Event(type = EventTypes.BUY_PHONE_NUMBER_SUCCESS_EVENT)
        )
    } else {
        // Every status other than SUCCESS is logged as a failure, tagged with the outcome's class
        // name, or "" when the class has none.
        setEventToAnalyticsUseCase(
            Event(
                type = EventTypes.BUY_PHONE_NUMBER_FAILURE_EVENT,
                props = mapOf(
                    "checkoutOutcome" to (outcome::class.simpleName ?: "")
                )
            )
        )
    }
}
