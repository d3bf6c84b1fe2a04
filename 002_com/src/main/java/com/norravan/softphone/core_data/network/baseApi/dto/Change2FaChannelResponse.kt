/*
 * Serializable result with an ok flag; error may be absent when decoding and then defaults to
 * null.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class Change2FaChannelResponse(val ok: Boolean, val error: String? = null)
