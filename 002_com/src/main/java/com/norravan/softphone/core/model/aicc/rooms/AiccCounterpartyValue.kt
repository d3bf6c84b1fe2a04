package com.norravan.softphone.core.model.aicc.rooms

/** Sealed union of the values a counterparty field can hold. */
sealed interface AiccCounterpartyValue {
    data class Text(val value: String) : AiccCounterpartyValue
    data class Status(val status: AiccCounterpartyStatus) : AiccCounterpartyValue
    data class Type(val type: AiccCounterpartyType) : AiccCounterpartyValue
    /**
     * No check ties active to total or keeps either non-negative.
     */
    data class Contracts(val active: Int, val total: Int) : AiccCounterpartyValue
}
