package com.norravan.softphone.core.model.aicc.connectors

/**
 * Call-edit form state the dialog collects.
 *
 * @param kind selected connection kind (phone or vPBX).
 * @param number the typed phone number.
 * @param schemas the selected call schemas.
 */
data class AiccCallFormValues(
    val kind: AiccCallKind,
    val number: String,
    val schemas: List<AiccCallSchemaRef> = emptyList(),
)
