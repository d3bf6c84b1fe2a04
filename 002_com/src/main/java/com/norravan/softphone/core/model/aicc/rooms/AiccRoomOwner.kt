package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * 방의 응대 주체.
 *
 * `kind` 는 [AiccHandlerKindSerializer] 로 직렬화한다. `name`·`mine`·`pinned` 는 생략되면
 * 기본값을 쓴다.
 */
@Serializable
data class AiccRoomOwner(
    @Serializable(AiccHandlerKindSerializer::class) val kind: AiccHandlerKind,
    val ref: String,
    /** 사람이 읽는 이름. */
    val name: String? = null,
    /** 이 방을 지금 응대하는 것이 *나* 인가. */
    val mine: Boolean = false,
    /** 고정된 응대 주체인가. */
    val pinned: Boolean = false,
)
