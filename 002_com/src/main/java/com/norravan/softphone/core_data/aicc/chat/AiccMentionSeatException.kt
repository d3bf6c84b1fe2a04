package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure

/** A failed mention; toChatFailure turns it into AiccChatFailure.MentionSeat. */
class AiccMentionSeatException(val failure: AiccChatFailure) : Exception()
