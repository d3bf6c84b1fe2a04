/*
 * Serializable request body that sends a list of ItemDto under the JSON key items.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class AddItemsBody(
    val items: List<ItemDto>,
)
