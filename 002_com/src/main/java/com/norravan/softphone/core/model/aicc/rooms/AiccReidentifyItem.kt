package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * One re-identification result for the participant identified by
 * [participantKey], with its [outcome] and the optionally resolved
 * `clientKey`/`clientName`.
 */
@Serializable
data class AiccReidentifyItem(
    val participantKey: String = "",
    val outcome: AiccReidentifyOutcome = AiccReidentifyOutcome.UNRECOGNIZED,
    val clientKey: String? = null,
    val clientName: String? = null
)
