/*
 * Lists the membership states, each paired with its string in serialized form, plus an
 * UNRECOGNIZED fallback.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable(with = AiccMembershipSerializer::class)
enum class AiccMembership(override val wire: String) : AiccWireValue {
    JOINED("joined"),
    INVITED("invited"),
    ALREADY("already"),
    UNRECOGNIZED(""),
}
