/*
 * Lists why a member missed a message; each constant carries its wire string through
 * AiccWireValue, and @SerialName gives kotlinx serialization the same text.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Why a member missed a message. */
@Serializable
enum class AiccMissedReason(override val wire: String) : AiccWireValue {
    @SerialName("unanswered") UNANSWERED("unanswered"),
    @SerialName("silent") SILENT("silent"),
    @SerialName("offline") OFFLINE("offline"),
    @SerialName("away") AWAY("away"),
}
