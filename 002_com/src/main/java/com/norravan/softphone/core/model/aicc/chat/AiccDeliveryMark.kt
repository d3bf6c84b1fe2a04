package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccServerMsg

/** 발화 하나의 delivery 상태. */
data class AiccDeliveryMark(
    val status: AiccDeliveryStatus,
    val reason: String? = null,
    val by: String? = null,
    val at: Long? = null,
    /** 사유 메시지. */
    val reasonMsg: AiccServerMsg? = null,
)
