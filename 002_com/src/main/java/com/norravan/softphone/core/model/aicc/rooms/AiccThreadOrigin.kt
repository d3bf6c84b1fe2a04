package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How a thread was opened.
 */
@Serializable
enum class AiccThreadOrigin {
    /**
     * Serialized as the string "kc1"; renaming the constant leaves the wire value unchanged.
     */
    @SerialName("kc1") KC1,
}
