package com.norravan.softphone.core.model.aicc.chat

/** 답장(내가 보낸 메시지) 전송 상태. */
enum class AiccReplyStatus { FAILED, SENT, DELIVERED, READ }
