package com.norravan.softphone.core.model.aicc.rooms

/**
 * Sealed, so a when over these four cases needs no else branch.
 */
sealed interface AiccContactWho {
    /** A named person. */
    data class Person(val name: String) : AiccContactWho

    data object Organization : AiccContactWho

    /** No name at all. */
    data object NoName : AiccContactWho

    data object Unknown : AiccContactWho
}
