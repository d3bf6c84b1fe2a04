package com.norravan.softphone.core.model.aicc.chat

/** 메시지 변경 정보(변경 종류와 대상). */
data class AiccDeliveryChange(
    val kind: AiccMessageChangeKind,
    /** 대상 eventId. */
    val target: String,
)
