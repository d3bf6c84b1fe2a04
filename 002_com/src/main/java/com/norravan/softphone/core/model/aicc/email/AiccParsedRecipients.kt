package com.norravan.softphone.core.model.aicc.email

/** 수신자 파싱 결과 — 유효/무효를 나눠 돌려준다. */
data class AiccParsedRecipients(
    val valid: List<AiccEmailAddress>,
    val invalid: List<String>,
)
