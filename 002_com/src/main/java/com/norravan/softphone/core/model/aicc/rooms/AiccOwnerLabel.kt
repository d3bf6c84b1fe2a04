/*
 * A closed set of owner labels: a handler kind, a free-text name, or one of three fixed objects.
 */
package com.norravan.softphone.core.model.aicc.rooms

sealed interface AiccOwnerLabel {
    data class Handler(val kind: AiccHandlerKind) : AiccOwnerLabel

    data class Named(val name: String) : AiccOwnerLabel

    data object Operator : AiccOwnerLabel

    data object Seat : AiccOwnerLabel

    data object None : AiccOwnerLabel
}
