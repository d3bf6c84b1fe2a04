package com.norravan.softphone.core.model.aicc.unidentified

/**
 * 다시 식별 결과의 로컬 후처리 종류.
 */
enum class AiccIdentifyAgainNoticeKind {
    /**
     * Kind alone does not signal success; the notice carries a separate ok flag.
     */
    MOVED,

    NOT_FOUND,

    CENTRAL_DOWN,

    FAILED,
}
