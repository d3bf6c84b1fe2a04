/*
 * Models one widget visit as a kotlinx.serialization data class; only id and mcnId lack defaults,
 * so payloads missing any other key still decode, with those fields taking their declared
 * defaults.
 */
package com.norravan.softphone.core.model.aicc.visits

import com.norravan.softphone.core.model.aicc.AiccServerMsg
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class AiccWidgetVisit(
    val id: String,
    val mcnId: String,
    val participantKey: String = "",
    val connectorId: String? = null,
    val widget: AiccVisitWidget? = null,
    val firstSeenAt: String = "",
    val lastSeenAt: String = "",
    val firstMessageAt: String? = null,
    val page: AiccVisitPageInfo = AiccVisitPageInfo(),
    val userAgent: String? = null,
    val ip: String? = null,
    val lkUserId: String? = null,
    val base: AiccVisitBase? = null,
    val lkUser: AiccVisitLkUser? = null,
    val resolution: AiccVisitResolution? = null,
    val room: AiccVisitRoom? = null,
    val thread: AiccVisitThread? = null,
    val interactionId: String? = null,
    val traceId: String? = null,
    val summary: String = "",
    @Transient val summaryMsg: AiccServerMsg? = null
)
