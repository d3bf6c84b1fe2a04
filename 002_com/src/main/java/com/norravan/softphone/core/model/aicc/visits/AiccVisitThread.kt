/*
 * Serializable pair of root event id and name; because both have defaults, either may be absent
 * when decoded.
 */
package com.norravan.softphone.core.model.aicc.visits

import kotlinx.serialization.Serializable

@Serializable
data class AiccVisitThread(
    val rootEventId: String = "",
    val name: String = "",
)
