/*
 * Serializable holder for a single Boolean, read and written by kotlinx.serialization under the
 * property name ok.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateIssueStatusResponse(
    val ok: Boolean
)
