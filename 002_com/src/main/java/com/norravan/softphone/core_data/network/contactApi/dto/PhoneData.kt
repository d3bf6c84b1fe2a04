/*
 * Serializable phone entry; tag may be omitted, but decoding fails without a value.
 */
package com.norravan.softphone.core_data.network.contactApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class PhoneData(
    val tag: String =  "",
    val value: String
)
