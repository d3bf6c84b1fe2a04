/*
 * Gives a contacts lookup four possible outcomes; only Found carries a value, an AiccContactsPage,
 * and the other three are singleton objects.
 */
package com.norravan.softphone.core.model.aicc.rooms

sealed interface AiccContactsLookup {
    data object NotCollected : AiccContactsLookup

    data object None : AiccContactsLookup

    data class Found(val page: AiccContactsPage) : AiccContactsLookup

    data object Unavailable : AiccContactsLookup
}
