package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/** Who owns a dialog. */
@Serializable
data class AiccDialogOwner(
    val kind: AiccHandlerKind = AiccHandlerKind.UNKNOWN,
    val ref: String = "",
)
