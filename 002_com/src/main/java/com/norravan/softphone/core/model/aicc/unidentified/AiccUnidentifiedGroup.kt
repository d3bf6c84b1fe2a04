package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccWireValue

import kotlinx.serialization.Serializable

/** 미확인 채널이 속한 그룹. */
@Serializable(with = AiccUnidentifiedGroupSerializer::class)
enum class AiccUnidentifiedGroup(override val wire: String) : AiccWireValue {
    /** 주목 */
    HOT("hot"),

    /** 일반 */
    NORMAL("normal"),

    /** 스팸 */
    SPAM("spam"),

    /** 알 수 없는 wire 값 — 거절 대신 이 값으로 받는다. */
    UNRECOGNIZED(""),
}
