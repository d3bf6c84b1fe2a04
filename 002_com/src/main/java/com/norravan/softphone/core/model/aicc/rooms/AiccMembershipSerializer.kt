/*
 * Supplies the membership entries and the UNRECOGNIZED fallback to the shared wire-enum
 * serializer.
 */
package com.norravan.softphone.core.model.aicc.rooms

internal object AiccMembershipSerializer :
    AiccWireEnumSerializer<AiccMembership>(
        serialName = "aicc.Membership",
        values = AiccMembership.entries,
        fallback = AiccMembership.UNRECOGNIZED,
    )
