/*
 * Pairs one AiccCounterpartyField with its AiccCounterpartyValue, and unlike the counts class it
 * is not marked serializable.
 */
package com.norravan.softphone.core.model.aicc.rooms

data class AiccCounterpartyRow(
    val field: AiccCounterpartyField,
    val value: AiccCounterpartyValue
)
