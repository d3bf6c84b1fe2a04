package com.norravan.softphone.core.model.aicc.rooms

/** [AiccSessionWorkOutcome.UNRECOGNIZED] (wire "") — для неизвестных значений; известный пишется своим wire. */
object AiccSessionWorkOutcomeSerializer :
    AiccWireEnumSerializer<AiccSessionWorkOutcome>("aicc.SessionWorkOutcome", AiccSessionWorkOutcome.entries, AiccSessionWorkOutcome.UNRECOGNIZED)
