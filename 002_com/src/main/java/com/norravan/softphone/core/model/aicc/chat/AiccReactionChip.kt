package com.norravan.softphone.core.model.aicc.chat

/** 리액션 chip — key, count, mine(내 리액션), senders. */
data class AiccReactionChip(val key: String, val count: Int, val mine: String?, val senders: List<String>)
