package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccWireValue

import kotlinx.serialization.Serializable

/**
 * 미확인 처리 시도 결과.
 *
 *  - [DONE]: 성공.
 *  - [UNKNOWN_CONTACT]: 알 수 없는 연락처.
 *  - [PUBLIC_DOMAIN]: 공용 도메인이라 생략.
 *  - [NOT_EMAIL]: 대상이 이메일이 아님.
 *  - [NO_MARK]: 표시를 쓰지 않아 생략.
 *  - [UNAVAILABLE]: 사용할 수 없음.
 *  - [UNRECOGNIZED]: 알 수 없는 wire 값.
 */
@Serializable(with = AiccUnidentifiedOutcomeSerializer::class)
enum class AiccUnidentifiedOutcome(override val wire: String) : AiccWireValue {
    /**
     * Decoding matches these wire strings; any other string becomes UNRECOGNIZED instead of
     * failing.
     */
    DONE("done"),
    UNKNOWN_CONTACT("unknownContact"),
    PUBLIC_DOMAIN("publicDomain"),
    NOT_EMAIL("notEmail"),
    NO_MARK("noMark"),
    UNAVAILABLE("unavailable"),

    /** 알 수 없는 wire 값 — 거절 대신 이 값으로 받는다. */
    UNRECOGNIZED(""),
}
