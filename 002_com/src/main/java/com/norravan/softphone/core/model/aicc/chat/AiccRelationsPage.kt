package com.norravan.softphone.core.model.aicc.chat

/** relations 한 페이지. chunk + 다음 페이지 커서 nextBatch. */
data class AiccRelationsPage(
    val chunk: List<AiccMatrixEvent> = emptyList(),
    val nextBatch: String? = null,
)
