/*
 * Lists session states; kotlinx.serialization writes each under its SerialName string, and wire
 * returns that same string.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AiccSessionState(override val wire: String) : AiccWireValue {
    @SerialName("new") NEW("new"),
    @SerialName("missed") MISSED("missed"),
    @SerialName("current") CURRENT("current"),
    @SerialName("closed") CLOSED("closed"),
    @SerialName("bot") BOT("bot"),
}
