package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure

/** Matrix 오류 응답을 담는 예외. [toFailure] 로 [AiccChatFailure.Matrix] 로 바꾼다. */
class AiccMatrixException(
    val status: Int? = null,
    val errcode: String? = null,
    val reason: String? = null,
) : Exception(reason) {
    /**
     * All three fields may be null and pass through unchanged.
     */
    fun toFailure(): AiccChatFailure = AiccChatFailure.Matrix(status, errcode, reason)
}
