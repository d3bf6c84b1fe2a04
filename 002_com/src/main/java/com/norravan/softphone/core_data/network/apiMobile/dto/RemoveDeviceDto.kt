/*
 * Device-removal request body whose fields all have defaults: app "softphone", OS "android", not
 * beta.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable
data class RemoveDeviceDto(
    val app: String = "softphone",
    val OS: String = "android",
    val isBeta: Boolean = false,
)
