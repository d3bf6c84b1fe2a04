package com.norravan.softphone.core.model.aicc.chat

/**
 * A pending ask's resolved chatbot: not yet resolved, no bot, or a specific bot.
 */
sealed interface AiccStoriesBotChoice {
    /** Not resolved yet. */
    data object Unset : AiccStoriesBotChoice
    /** No chatbot. */
    data object NoBot : AiccStoriesBotChoice
    /** The resolved bot. */
    data class Bot(val mxid: String) : AiccStoriesBotChoice
}
