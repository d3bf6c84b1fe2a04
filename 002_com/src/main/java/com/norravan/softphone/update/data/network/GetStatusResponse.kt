/*
 * Serializable model with one required status string; input without that key fails to decode.
 */
package com.norravan.softphone.update.data.network

import kotlinx.serialization.Serializable

@Serializable
data class GetStatusResponse(val status: String)
