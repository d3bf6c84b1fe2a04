/*
 * Maps a checkout outcome onto a purchase status. Accepted outcomes split into success, failure or
 * partial, refusals fail, and undescribed or unresolved outcomes become unresolved.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

import com.norravan.softphone.core.model.showcase.ShowcaseCheckoutOutcome

internal fun ShowcaseCheckoutOutcome.toPurchaseStatus(): PurchaseStatuses =
    when (this) {
        is ShowcaseCheckoutOutcome.Accepted ->
            when {
                // This is checked before isWhollyRejected, so it wins if both are true.
                isWhollyAccepted -> PurchaseStatuses.SUCCESS
                isWhollyRejected -> PurchaseStatuses.FAILED
                else -> PurchaseStatuses.PARTIAL
            }

        is ShowcaseCheckoutOutcome.Refused -> PurchaseStatuses.FAILED

        ShowcaseCheckoutOutcome.Undescribed,
        is ShowcaseCheckoutOutcome.Unresolved,
        -> PurchaseStatuses.UNRESOLVED
    }
