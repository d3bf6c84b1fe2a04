package com.norravan.softphone.core.model.aicc.markdown

/** 포매팅 적용 후 새 텍스트 + 선택 범위 */
data class AiccFormatResult(val text: String, val start: Int, val end: Int)
