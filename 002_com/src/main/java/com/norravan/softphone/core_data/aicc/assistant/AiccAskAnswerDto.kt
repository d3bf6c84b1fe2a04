package com.norravan.softphone.core_data.aicc.assistant

import kotlinx.serialization.Serializable

/**
 * Answer to an assistant ask. Every field is optional; `answer` may be `""`.
 */
@Serializable
data class AiccAskAnswerDto(
    val askId: String? = null,
    val answer: String? = null,
    val audience: String? = null,
    val delivered: Boolean? = null,
)
