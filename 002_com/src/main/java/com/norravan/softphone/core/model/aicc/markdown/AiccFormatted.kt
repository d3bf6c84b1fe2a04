package com.norravan.softphone.core.model.aicc.markdown

/** 적용할 편집 목록 + 적용 후 선택 범위(새 텍스트 좌표) */
data class AiccFormatted(val edits: List<AiccTextEdit>, val start: Int, val end: Int)
