package com.norravan.softphone.core.model.aicc.connectors

/** Form editor (strings crudos). */
data class AiccEmailSettingsForm(
    val publicAddress: String,
    val displayName: String,
    val filter: Boolean,
    val humans: String,
    val floodPerHour: String,
    val signature: String,
)
