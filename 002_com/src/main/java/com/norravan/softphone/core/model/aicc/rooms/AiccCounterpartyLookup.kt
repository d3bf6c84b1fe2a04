/*
 * Outcome of resolving a counterparty: either Found with its record, or one of three data-free
 * cases.
 */
package com.norravan.softphone.core.model.aicc.rooms

sealed interface AiccCounterpartyLookup {
    data class Found(val counterparty: AiccCounterparty) : AiccCounterpartyLookup

    data object Unknown : AiccCounterpartyLookup

    data object Unavailable : AiccCounterpartyLookup

    data object Communal : AiccCounterpartyLookup
}
