package com.norravan.softphone.core.model.aicc.rooms

/**
 * Outcome of an account-services lookup:
 *  - [Off]: the lookup is not active.
 *  - [Unavailable]: the lookup was attempted but failed.
 *  - [Found]: services fetched, possibly empty.
 */
sealed interface AiccServicesLookup {
    /** The lookup is not active. */
    data object Off : AiccServicesLookup

    /** The account-services fetch failed. */
    data object Unavailable : AiccServicesLookup

    /** Services fetched; [types] may be empty (account with no services). */
    data class Found(val types: List<AiccAccountServiceType>) : AiccServicesLookup
}
