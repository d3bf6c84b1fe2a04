package com.norravan.softphone.core.model.aicc.chat

/**
 * 멘션 관련 필드 묶음.
 */
private class MentionFields(
    /** 멘션 조각 목록. 없으면 null. */
    val parts: List<AiccMentionPart>?,
    /** 내부 메시지인지 여부. */
    val internal: Boolean,
    /** 멘션된 대상 목록. 없으면 null. */
    val mentioned: List<String>?,
)
