package com.norravan.softphone.core.model.aicc.email

/**
 * 편집 중인 본문 문서 — 텍스트 위에 마크와 블록을 얹는다.
 *
 * 선택은 이 밖에서 [AiccRichEdit]로 들고 다닌다.
 */
data class AiccRichDoc(
    val text: String = "",
    /** 글자마다의 마크. */
    val marks: List<Set<AiccRichMark>> = emptyList(),
    /** 줄마다의 상태. */
    val lines: List<AiccRichLine> = listOf(AiccRichLine()),
)
