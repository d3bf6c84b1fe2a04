/*
 * Serializable labelled field whose value can hold any JSON shape.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A missing value decodes as null.
 */
@Serializable
data class FieldDto (
    val label: String,
    val value: JsonElement? = null,
    val type: String
)
