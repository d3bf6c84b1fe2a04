/*
 * Wraps a single subdialog filter as the filters object of GetMySidebarBody.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetMySidebarFilters(
    val subdialog: SubdialogFilter,
)
