package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Per-connector AI assistant settings. */
@Serializable
data class AiccAiAssistant(
    @SerialName("answers")
    val answers: Boolean = true,
    @SerialName("hints")
    val hints: Boolean = true,
    @SerialName("answerAfterSec")
    val answerAfterSec: Int? = null,
    @SerialName("answerAfterDefaultSec")
    val answerAfterDefaultSec: Int = 180,
    @SerialName("support")
    val support: AiccAiSupport = AiccAiSupport(),
    @SerialName("bot")
    val bot: String? = null,
)
