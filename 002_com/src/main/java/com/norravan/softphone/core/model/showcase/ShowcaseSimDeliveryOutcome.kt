/*
 * Sealed with three cases, so an exhaustive when over it needs no else branch.
 */
package com.norravan.softphone.core.model.showcase

/**
 * Outcome of a showcase SIM delivery request.
 */
sealed interface ShowcaseSimDeliveryOutcome {
    data object Accepted : ShowcaseSimDeliveryOutcome

    data class Refused(
        val statusCode: Int,
    ) : ShowcaseSimDeliveryOutcome

    /**
     * Unlike Refused, the status code here is optional and defaults to null.
     */
    data class Unresolved(
        val statusCode: Int? = null,
    ) : ShowcaseSimDeliveryOutcome
}
