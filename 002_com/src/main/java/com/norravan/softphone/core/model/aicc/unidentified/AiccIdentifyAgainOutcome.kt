package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccWireValue

import kotlinx.serialization.Serializable

/**
 * 다시 식별 응답 본문의 `outcome` 와이어 값. 알 수 없는 값은 [UNRECOGNIZED]로 디코딩된다.
 */
@Serializable(with = AiccIdentifyAgainOutcomeSerializer::class)
enum class AiccIdentifyAgainOutcome(override val wire: String) : AiccWireValue {
    MOVED("moved"),
    NOT_FOUND("notFound"),
    UNAVAILABLE("unavailable"),
    UNKNOWN_CONTACT("unknownContact"),
    /**
     * Serializer fallback for unknown wire values, and the result's default when outcome is
     * omitted.
     */
    UNRECOGNIZED(""),
}
