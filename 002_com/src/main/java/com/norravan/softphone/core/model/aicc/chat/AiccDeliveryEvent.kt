package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccServerMsg

/** 서버에서 파싱한 delivery 이벤트. */
data class AiccDeliveryEvent(
    /** 대상 메시지 id. */
    val target: String,
    val status: AiccDeliveryStatus,
    val reason: String? = null,
    /** 처리 확인 시 수신 클라이언트 userId. */
    val by: String? = null,
    /** 대상 메시지의 변경 정보. */
    val change: AiccDeliveryChange? = null,
    /** 사유 메시지. */
    val reasonMsg: AiccServerMsg? = null,
)
