package com.norravan.softphone.core.model.aicc.chat

/** One segment of a message text — plain text, or a mention. */
sealed interface AiccMentionPart {
    /**
     * Text parts are copied verbatim when messageDraft rebuilds the text.
     */
    data class Text(val text: String) : AiccMentionPart
    /**
     * messageDraft turns each mention back into a token built from its name and mxid.
     */
    data class Mention(val mention: AiccMention) : AiccMentionPart
}
