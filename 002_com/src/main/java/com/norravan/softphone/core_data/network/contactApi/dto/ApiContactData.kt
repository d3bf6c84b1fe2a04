/*
 * Holds a contact serialized with kotlinx.serialization, where only id and name are required.
 */
package com.norravan.softphone.core_data.network.contactApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent surname, emails or phoneNumbers keys become null or empty lists, and phones is read from
 * phoneNumbers.
 */
@Serializable
data class ApiContactData(
    val id: Long,
    val name: String,
    val surname: String? = null,
    val emails: List<EmailData> = listOf(),
    @SerialName("phoneNumbers")
    val phones: List<PhoneData> = listOf(),
)
