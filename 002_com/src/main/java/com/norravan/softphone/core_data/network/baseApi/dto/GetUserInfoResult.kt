/*
 * Decodes a user-info JSON response with kotlinx.serialization, mapping snake_case keys to the
 * Kotlin property names.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * With default Json settings, every property except contactCenterSettings has no default, so its
 * key must be present or decoding fails. contactCenterSettings stays an unparsed JsonElement.
 */
@Serializable
data class GetUserInfoResult(
    @SerialName("id")
    val userId: String,
    @SerialName("account_id")
    val defaultAccountId: String,
    val email: String,
    @SerialName("full_name")
    val fullName: String?,
    @SerialName("is_blocked")
    val isBlocked: Boolean,
    @SerialName("is_support")
    val isSupport: Boolean,
    val phone: String?,
    @SerialName("auth_method")
    val authMethod: String,
    val avatar: String?,
    @SerialName("verification_code_channels")
    val tfaCodeChannels: List<String>,
    @SerialName("contact_center_settings")
    val contactCenterSettings: JsonElement? = null
)
