/*
 * Lists contract states, each exposing its fixed wire string through AiccWireValue.
 */
package com.norravan.softphone.core.model.aicc.rooms

enum class AiccContractState(override val wire: String) : AiccWireValue {
    OFFER("offer"),
    UNCHECKED("unchecked"),
    CHECKED_COPY("checked_copy"),
    CHECKED_ORIGINAL("checked_original"),
}
