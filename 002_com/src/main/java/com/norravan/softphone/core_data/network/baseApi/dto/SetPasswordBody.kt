/*
 * Serializable holder for one required String, pass, written and read under the property name
 * pass.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class SetPasswordBody(
    val pass: String
)
