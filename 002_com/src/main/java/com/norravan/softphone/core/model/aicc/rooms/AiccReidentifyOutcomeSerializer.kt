/*
 * Configures the shared wire-enum serializer for AiccReidentifyOutcome with serial name
 * aicc.ReidentifyOutcome, every entry, and UNRECOGNIZED as the fallback.
 */
package com.norravan.softphone.core.model.aicc.rooms

object AiccReidentifyOutcomeSerializer :
    AiccWireEnumSerializer<AiccReidentifyOutcome>(
        "aicc.ReidentifyOutcome",
        AiccReidentifyOutcome.entries,
        AiccReidentifyOutcome.UNRECOGNIZED
    )
