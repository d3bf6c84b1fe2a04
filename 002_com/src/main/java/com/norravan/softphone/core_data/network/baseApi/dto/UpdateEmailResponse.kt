/*
 * A kotlinx-serializable reply whose only field is the boolean ok.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateEmailResponse(val ok: Boolean)
