package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/** One page of rooms. */
@Serializable
public data class AiccDialogsPage(
    val items: List<AiccDialogSummary> = emptyList(),
    val nextCursor: String? = null,
)
