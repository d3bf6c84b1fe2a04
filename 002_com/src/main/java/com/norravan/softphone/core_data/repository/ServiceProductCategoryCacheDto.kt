/*
 * Describes one service product category as an immutable serializable record, where name, price,
 * period key and activation date may be null.
 */
package com.norravan.softphone.core_data.repository

import kotlinx.serialization.Serializable

/**
 * The plugin-generated serializer uses each constructor parameter name as its key, so renaming a
 * field changes the serialized form.
 */
@Serializable
data class ServiceProductCategoryCacheDto(
    val serviceTypeId: Int,
    val name: String?,
    val count: Int,
    val tariffName: String,
    val price: Double?,
    val currency: String,
    val periodKey: String?,
    val activateDate: String?,
    val iconUrl: String,
    val badges: List<String>,
)
