package com.norravan.softphone.core.model.aicc.chat

/**
 * 정규화된 시스템 이벤트.
 */
data class AiccSystemNotice(
    val kind: AiccNoticeKind,
    /** [kind] 로 분류되기 전의 원본 값. */
    val rawKind: String? = null,
    val interactionId: String? = null,
    val callId: String? = null,
    /** 레거시 형식에서 온 알림인지 여부. */
    val legacy: Boolean = false,
)
