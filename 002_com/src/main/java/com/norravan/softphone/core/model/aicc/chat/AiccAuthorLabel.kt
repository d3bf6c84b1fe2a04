package com.norravan.softphone.core.model.aicc.chat

/**
 * A row's author label.
 */
sealed interface AiccAuthorLabel {
    /** A named author. */
    data class Name(val text: String) : AiccAuthorLabel

    /**
     * Unlike Name, these fixed labels carry no text of their own.
     */
    data object Guest : AiccAuthorLabel

    data object You : AiccAuthorLabel

    data object Operator : AiccAuthorLabel
}
