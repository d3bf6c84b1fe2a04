package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * Only id lacks a default, so it is the one field a decoded payload must carry; any other missing
 * field takes its default.
 */
@Serializable
data class AiccClientContact(
    val id: String,
    /** 채널. */
    val channel: String? = null,
    /** 창구/식별값. 미식별이면 null. */
    val value: String? = null,
    /** 채택 근거. */
    val basis: String = "",
    /** 이 행의 참여 등급이 OFFICIAL 인지. */
    val official: Boolean = false,
    /** 검증/완결률. */
    val validity: Double = 0.0,
    /** 참여 등급 타입. */
    val grade: String = "",
    /** 이 등급의 유효 시작. */
    val validFrom: String = "",
    /** null 이면 현재 유효(현재 등급). */
    val validTo: String? = null,
    val open: Boolean = false,
    val shared: Boolean = false,
    /** 이 클라이언트를 채택시킨 출처 목록. */
    val sources: List<AiccContactSource> = emptyList(),
)
