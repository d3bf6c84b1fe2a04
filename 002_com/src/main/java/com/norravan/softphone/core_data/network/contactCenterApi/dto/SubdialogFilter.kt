/*
 * Serializable filter holding a required list of platform strings for subdialog queries.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class SubdialogFilter(
    val platform : List<String>
)
