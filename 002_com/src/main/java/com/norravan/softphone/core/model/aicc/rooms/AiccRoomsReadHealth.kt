package com.norravan.softphone.core.model.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccFailure

/** Rooms 읽기 경로 상태. 실패 횟수, 마지막 실패, 재시도 시각을 담는다. */
data class AiccRoomsReadHealth(
    val failures: Int = 0,
    val lastFailure: AiccFailure? = null,
    val retryAtMs: Long? = null,
)
