package com.norravan.softphone.core.model.aicc.email

/**
 * 슬래시 트리거 컨텍스트 — [from, to] 구간과 그 query.
 *
 * @property from 슬래시 트리거 시작 위치.
 * @property to 치환 끝 위치.
 * @property query 슬래시 이후 검색어.
 */
data class AiccSlashTrigger(
    val from: Int,
    val to: Int,
    val query: String,
)
