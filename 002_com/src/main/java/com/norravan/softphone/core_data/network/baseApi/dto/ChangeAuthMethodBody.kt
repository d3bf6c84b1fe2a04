/*
 * Serializable payload with one method string; it has no default, so decoding input must supply
 * it.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChangeAuthMethodBody(val method: String)
