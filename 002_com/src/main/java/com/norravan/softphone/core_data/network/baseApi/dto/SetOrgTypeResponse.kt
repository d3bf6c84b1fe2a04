/*
 * Serializable holder for a single Boolean, ok; having no default, decoding fails if ok is absent.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class SetOrgTypeResponse(
    val ok: Boolean
)
