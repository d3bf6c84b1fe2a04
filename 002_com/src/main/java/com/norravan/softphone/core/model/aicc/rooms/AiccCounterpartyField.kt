/*
 * Enumerates the counterparty details that an AiccCounterpartyRow can label.
 */
package com.norravan.softphone.core.model.aicc.rooms

enum class AiccCounterpartyField {
    STATUS,
    TYPE,
    BASE,
    ACCOUNT,
    CONTRACTS,
    MANAGER,
    ADDRESS
}
