package com.norravan.softphone.core.model.aicc.connectors

object AiccConnectorChannels {
    /** Channel kinds. */
    const val TELEGRAM = "telegram"
    const val EMAIL = "email"
    const val WIDGET = "widget"
    const val CALL = "call"

    /**
     * Matching is exact and case-sensitive, so "Email" is not creatable.
     */
    val CREATABLE = listOf(TELEGRAM, EMAIL, WIDGET, CALL)
    const val DEFAULT = WIDGET

    /**
     * Preferred channel when opening a connector: an explicitly [requested] channel wins
     * when still present on the connector, then the channel last [remembered]
     * when still present, then the [DEFAULT], then the first
     * channel (or null when the connector has none).
     */
    fun pickChannel(
        requested: String?,
        kinds: List<String>,
        remembered: String? = null,
    ): String? = when {
        // A requested channel the connector lacks is ignored rather than treated as an error.
        requested != null && requested in kinds -> requested
        remembered != null && remembered in kinds -> remembered
        DEFAULT in kinds -> DEFAULT
        else -> kinds.firstOrNull()
    }

    /** True when [kind] is one of the [CREATABLE] channel kinds. */
    fun isCreatable(kind: String): Boolean = kind in CREATABLE
}
