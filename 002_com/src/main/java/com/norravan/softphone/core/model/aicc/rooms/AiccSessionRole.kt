/*
 * Session roles, each carrying an AiccWireValue string that matches its serial name.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each constant's SerialName and wire string are identical, so serialized JSON and wire values
 * agree; for example, OBSERVER gives observer in both.
 */
@Serializable
enum class AiccSessionRole(override val wire: String) : AiccWireValue {
    @SerialName("participant") PARTICIPANT("participant"),
    @SerialName("observer") OBSERVER("observer"),
    @SerialName("invited") INVITED("invited"),
}
