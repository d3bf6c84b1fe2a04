package com.norravan.softphone.core.model.aicc.unidentified

/**
 * 고객 유형 값 (와이어 `legal`/`person`).
 */
enum class AiccLegalType(val wire: String) { LEGAL("legal"), PERSON("person") }
