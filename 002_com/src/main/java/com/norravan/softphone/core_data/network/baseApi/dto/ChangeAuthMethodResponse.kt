/*
 * Kotlinx-serializable response holding only the ok flag of an auth-method change.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChangeAuthMethodResponse(
    val ok: Boolean
)
