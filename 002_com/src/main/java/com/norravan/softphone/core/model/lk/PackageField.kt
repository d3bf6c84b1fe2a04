/*
 * Holds one labelled package value with its display type, plus an optional price-list id and unit.
 */
package com.norravan.softphone.core.model.lk

data class PackageField(
    val label: String,
    val value: String,
    val type: FieldVisualType,
    val sourceType: String = "",
    val priceListId: String? = null,
    val unit: String? = null
)
