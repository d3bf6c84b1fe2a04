package com.norravan.softphone.core.model.aicc.email

/**
 * 본문 이미지의 출처.
 */
enum class AiccRichImageKind {
    OWN,

    /** `cid:`로 참조하는 그림. */
    CID,

    /** 원격 그림. */
    EXTERNAL,
}
