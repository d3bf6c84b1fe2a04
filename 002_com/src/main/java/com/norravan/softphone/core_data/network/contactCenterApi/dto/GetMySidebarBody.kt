/*
 * Serializable request body for fetching a sidebar list: user paging by limit and offset, a date
 * range, and nested filters.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only show_empty has a default (false); every other field must be passed.
 */
@Serializable
data class GetMySidebarBody(
    val filters: GetMySidebarFilters,
    @SerialName("users_limit") val usersLimit: Int,
    @SerialName("users_offset") val usersOffset: Int,
    @SerialName("date_from") val dateFrom: String,
    @SerialName("date_to") val dateTo: String,
    @SerialName("show_empty") val showEmpty: Boolean = false,
    @SerialName("load_total") val loadTotal: Boolean,
    @SerialName("order_by_dialog_create_ts") val orderByDialogCreateTs: Boolean,
)
