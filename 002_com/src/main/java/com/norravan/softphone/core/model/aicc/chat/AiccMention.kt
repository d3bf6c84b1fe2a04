package com.norravan.softphone.core.model.aicc.chat

/** A mention of a user: their Matrix id and display name. */
data class AiccMention(val mxid: String, val name: String)
