/*
 * Holds an optional ok flag and error text, both defaulting to null when unset.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

data class UpdateAccountAuthDtoResponse(
    val ok: Boolean? = null,
    val error: String? = null,
)
