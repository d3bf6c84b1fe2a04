/*
 * A serializable room result; every field has a default, so a payload that omits any key still
 * decodes.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable
data class AiccTakeResult(
    val roomId: String = "",
    val dialog: AiccRoomDialog? = null,
    val owner: AiccRoomOwner? = null,
)
