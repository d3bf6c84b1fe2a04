package com.norravan.softphone.core.model.aicc.rooms

/** 파일 본문 bytes + 선택적 MIME 타입·파일명. */
class AiccFileContent(
    val bytes: ByteArray,
    val mimeType: String?,
    val fileName: String?,
)
