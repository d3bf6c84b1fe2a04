package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/** AICC 연동 사본 1건의 채널. */
@Serializable(with = AiccRelatedChannelSerializer::class)
public enum class AiccRelatedChannel(override val wire: String) : AiccWireValue {
    /**
     * Each constant's wire string is its serialized form, handled by AiccRelatedChannelSerializer.
     */
    PHONE("phone"),
    EMAIL("email"),

    /** 알 수 없는 값의 폴백. */
    UNRECOGNIZED(""),
}
