package com.norravan.softphone.core.model.aicc.unidentified

import kotlinx.serialization.Serializable

/**
 * 다시 식별 응답. 모든 필드는 생략 가능하며, 생략되면 기본값을 쓴다.
 */
@Serializable
data class AiccIdentifyAgainResult(
    val outcome: AiccIdentifyAgainOutcome = AiccIdentifyAgainOutcome.UNRECOGNIZED,
    val clientKey: String? = null,
    val clientName: String? = null,
)
