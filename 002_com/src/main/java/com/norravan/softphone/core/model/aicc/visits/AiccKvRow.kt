package com.norravan.softphone.core.model.aicc.visits

/** key/value 한 행. (key, value) + 톤 + 선택적 라벨. */
data class AiccKvRow(
    val key: String,
    val value: AiccKvValue,
    val tone: AiccKvTone = AiccKvTone.NORMAL,
    val label: AiccKvLabel? = null,
)
