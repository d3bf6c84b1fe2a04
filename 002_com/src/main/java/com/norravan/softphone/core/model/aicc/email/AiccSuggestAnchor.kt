package com.norravan.softphone.core.model.aicc.email

/**
 * 자동완성 드롭다운 앵커 사각형.
 */
data class AiccSuggestAnchor(
    val top: Float,
    val bottom: Float,
    val left: Float,
    val width: Float,
)
