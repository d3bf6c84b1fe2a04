/*
 * Holds a visit recheck's base data, user and summary text for kotlinx serialization, while
 * summaryMsg is never serialized and decodes as null.
 */
package com.norravan.softphone.core.model.aicc.visits

import com.norravan.softphone.core.model.aicc.AiccServerMsg
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Every property has a default, so JSON missing any key still decodes.
 */
@Serializable
data class AiccVisitRecheck(
    @SerialName("base") val base: AiccVisitBase? = null,
    @SerialName("lkUser") val lkUser: AiccVisitLkUser? = null,
    @SerialName("summary") val summary: String = "",
    @Transient val summaryMsg: AiccServerMsg? = null
)
