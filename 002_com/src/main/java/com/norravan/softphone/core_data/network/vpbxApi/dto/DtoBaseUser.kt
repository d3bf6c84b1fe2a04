/*
 * Kotlinx-serializable wrapper for one required baseUser string; decoding fails when that key is
 * missing.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class DtoBaseUser(
    val baseUser: String,
)
