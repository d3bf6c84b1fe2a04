/*
 * Counterparty statuses, each carrying a lowercase snake_case wire string exposed through
 * AiccWireValue.
 */
package com.norravan.softphone.core.model.aicc.rooms

enum class AiccCounterpartyStatus(override val wire: String) : AiccWireValue {
    LEAD("lead"),
    REPEAT_LEAD("repeat_lead"),
    PROSPECT("prospect"),
    CLIENT("client"),
    FORMER("former"),
    SUSPENDED("suspended"),
    SPAM("spam"),
    FRAUD("fraud")
}
