/*
 * A kotlinx-serializable reply that carries a boolean ok and an integer result.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable data class UpdateDefaultAccountResponse(val ok: Boolean, val result: Int)
