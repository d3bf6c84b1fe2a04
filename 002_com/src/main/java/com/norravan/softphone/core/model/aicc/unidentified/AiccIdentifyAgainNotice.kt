package com.norravan.softphone.core.model.aicc.unidentified

/**
 * 다시 식별 결과의 로컬 후처리 안내(종류·성공 여부·고객명).
 */
data class AiccIdentifyAgainNotice(
    val kind: AiccIdentifyAgainNoticeKind,
    val ok: Boolean,
    val name: String? = null,
)
