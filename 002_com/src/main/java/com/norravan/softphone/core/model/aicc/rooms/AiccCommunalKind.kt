package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Kind of a communal room, with its wire value.
 */
@Serializable
enum class AiccCommunalKind(override val wire: String) : AiccWireValue {
    /**
     * Keep each SerialName equal to its wire string, or the serialized value and wire value
     * disagree.
     */
    @SerialName("showcase") SHOWCASE("showcase"),
    @SerialName("internal") INTERNAL("internal"),
    @SerialName("unidentified") UNIDENTIFIED("unidentified"),
    @SerialName("system") SYSTEM("system"),
}
