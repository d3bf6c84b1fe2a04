package com.norravan.softphone.core.model.aicc.unidentified

/**
 * 미확인 처리가 되지 않은 사유.
 */
enum class AiccUnidentifiedNotice {
    /** 알 수 없는 연락처. */
    UNKNOWN_CONTACT,

    /** 공용 메일 도메인. */
    PUBLIC_DOMAIN,

    /** 대상이 이메일이 아님. */
    NOT_EMAIL,

    /** 표시를 쓰지 않음. */
    NO_MARK,

    /** 사용할 수 없음. */
    UNAVAILABLE,

    /** 실패. */
    FAILED,
}
