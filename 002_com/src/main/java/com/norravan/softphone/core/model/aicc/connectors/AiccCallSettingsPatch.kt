/*
 * Optional call setting changes, with schemas given as references.
 */
package com.norravan.softphone.core.model.aicc.connectors

data class AiccCallSettingsPatch(
    val kind: AiccCallKind? = null,
    val number: String? = null,
    val schemas: List<AiccCallSchemaRef>? = null,
) {
    /**
     * An empty number or empty schema list still counts as set.
     */
    val isEmpty: Boolean get() = kind == null && number == null && schemas == null
}
