package com.norravan.softphone.core.model.aicc.email

/**
 * 편집 중인 본문의 블록 형태.
 */
enum class AiccRichBlock {
    PARAGRAPH,
    /**
     * Headings run H1 to H4; there are no other heading levels.
     */
    H1,
    H2,
    H3,
    H4,
    BULLET,

    /** 번호 목록. */
    ORDERED,
    PRE,

    /** 출처 줄. */
    ATTRIBUTION,

    /** 가로 규칙. */
    RULE,
}
