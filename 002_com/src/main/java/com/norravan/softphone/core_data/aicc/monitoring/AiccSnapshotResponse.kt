package com.norravan.softphone.core_data.aicc.monitoring

import kotlinx.serialization.json.JsonElement

/**
 * Raw HTTP outcome for snapshot GET.
 */
data class AiccSnapshotResponse(
    val body: JsonElement?,
    val etag: String?,
    val notModified: Boolean,
)
