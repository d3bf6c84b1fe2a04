package com.norravan.softphone.core.model.aicc.email

/**
 * 드롭다운 카드의 배치 — 위/아래 방향, 최대 높이, 위치와 폭.
 */
data class AiccSuggestPlace(
    val above: Boolean,
    val maxHeight: Float,
    val left: Float,
    val width: Float,
)
