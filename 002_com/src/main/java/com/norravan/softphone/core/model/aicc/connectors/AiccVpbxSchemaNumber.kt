/*
 * Holds a number plus a nullable comment, which must be passed explicitly, and optional
 * formatting.
 */
package com.norravan.softphone.core.model.aicc.connectors

data class AiccVpbxSchemaNumber(
    val number: String,
    val comment: String?,
    val formatted: String? = null
)
