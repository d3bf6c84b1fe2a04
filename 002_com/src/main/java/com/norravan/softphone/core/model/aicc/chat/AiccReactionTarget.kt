package com.norravan.softphone.core.model.aicc.chat

/** 리액션 타깃 — (targetEventId,key). */
data class AiccReactionTarget(val targetEventId: String, val key: String)
