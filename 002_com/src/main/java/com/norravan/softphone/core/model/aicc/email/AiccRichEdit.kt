package com.norravan.softphone.core.model.aicc.email

/**
 * 에디터가 한 번의 편집 뒤에 내놓는 것 — 문서와 그 위의 선택, 그리고 그 편집의 텍스트 변경이다.
 */
data class AiccRichEdit(
    val doc: AiccRichDoc,
    val selectionStart: Int,
    val selectionEnd: Int,
    val change: AiccRichChange?,
)
