package com.norravan.softphone.core.model.aicc.connectors

/** One line of the Number picker — the bare DID plus a formatted label. */
data class AiccNumberOption(
    val value: String,
    val label: String,
)
