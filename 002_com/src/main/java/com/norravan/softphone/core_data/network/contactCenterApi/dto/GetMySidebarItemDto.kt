/*
 * Holds one sidebar item as decoded by kotlinx.serialization, mapping snake_case JSON keys onto
 * Kotlin properties.
 */
package com.norravan.softphone.core_data.network.contactCenterApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to 0 or null instead of failing.
 */
@Serializable
data class GetMySidebarItemDto(
    val id: Long = 0,
    val state: String? = null,
    val status: String? = null,
    @SerialName("display_name") val displayName: String? = null,
    @SerialName("sort_by") val sortBy: String? = null,
    val dialog: SidebarDialogDto? = null,
    @SerialName("last_message") val lastMessage: SidebarLastMessageDto? = null,
)
