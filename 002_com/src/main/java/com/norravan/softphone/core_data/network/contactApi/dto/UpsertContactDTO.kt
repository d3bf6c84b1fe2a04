/*
 * Holds a kotlinx-serializable contact record where only name is required, text fields default to
 * null and the three lists default to empty.
 */
package com.norravan.softphone.core_data.network.contactApi.dto

import kotlinx.serialization.Serializable

/**
 * Callers may omit any argument except name; a default Json instance also drops properties still
 * at their defaults when encoding.
 */
@Serializable
data class UpsertContactDTO (
    val name: String,
    val surname: String? = null,
    val company: String? = null,
    val department: String? = null,
    val position: String? = null,
    val notes: String? = null,
    val email: List<EmailData> = emptyList(),
    val phones: List<PhoneData> = emptyList(),
    val socialMedias: List<PhoneData> = emptyList()
)
