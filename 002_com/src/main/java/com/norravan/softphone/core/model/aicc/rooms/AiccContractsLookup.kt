package com.norravan.softphone.core.model.aicc.rooms

/**
 * Result of looking up a client's contracts:
 *  - [Found]: a contragent id was resolved, with its contracts;
 *  - [None]: no contragent id could be resolved;
 *  - [Unavailable]: the lookup failed entirely.
 */
sealed interface AiccContractsLookup {
    /** Contracts for a resolved contragent id. */
    data class Found(val contragentId: String, val contracts: List<AiccClientContract>) : AiccContractsLookup

    /** No contragent id was found. */
    data object None : AiccContractsLookup

    /** The lookup failed entirely. */
    data object Unavailable : AiccContractsLookup
}
