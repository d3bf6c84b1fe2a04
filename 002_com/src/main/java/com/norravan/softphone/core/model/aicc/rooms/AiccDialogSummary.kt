package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ── Rooms / dialogs ──────────────────────────────────────────────────────────

@Serializable
data class AiccDialogSummary(
    @SerialName("id")
    val id: String,
    @SerialName("kind")
    @Serializable(with = AiccDialogKindSerializer::class)
    val kind: AiccDialogKind = AiccDialogKind.UNKNOWN,
    @SerialName("status")
    @Serializable(with = AiccDialogStatusSerializer::class)
    val status: AiccDialogStatus = AiccDialogStatus.UNKNOWN,
    @SerialName("startedAt")
    val startedAt: String = "",
    @SerialName("endedAt")
    val endedAt: String? = null,
    @SerialName("owner")
    val owner: AiccDialogOwner? = null,
    @SerialName("botMode")
    val botMode: String? = null,
    @SerialName("aiPaused")
    val aiPaused: Boolean? = null,
)
