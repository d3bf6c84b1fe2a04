/*
 * Reply shape for the send call; a missing field decodes as null.
 */
package com.norravan.softphone.core_data.network.legacySmsApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendLk2pSmsResponse(
    val id: Long? = null,
    val msg: String? = null,
)
