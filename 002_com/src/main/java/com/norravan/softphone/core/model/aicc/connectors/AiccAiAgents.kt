package com.norravan.softphone.core.model.aicc.connectors

/**
 * Компоновка AI-агентов: наличие штатного агента и число внешних агентов.
 */
internal data class AiccAiAgents(
    val defaultAgent: Boolean,
    val externalAgents: Int,
) {
    /**
     * Recomputed on each read; as a body property, equals and copy ignore it.
     */
    val blockShown: Boolean get() = defaultAgent || aiBlockShown(externalAgents, null)
}
