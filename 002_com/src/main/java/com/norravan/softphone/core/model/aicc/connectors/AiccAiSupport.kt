package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.Serializable

/**
 * Which AI features are supported: answers and hints. Both default to supported.
 */
@Serializable
data class AiccAiSupport(
    val answers: Boolean = true,
    val hints: Boolean = true,
)
