package com.norravan.softphone.core.model.aicc.chat

/** A mention query: the sigil character and the query text. */
data class AiccMentionQuery(val sigil: Char, val query: String)
