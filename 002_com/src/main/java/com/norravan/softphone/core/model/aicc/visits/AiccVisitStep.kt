package com.norravan.softphone.core.model.aicc.visits

/** One step of a visit. */
data class AiccVisitStep(
    val kind: AiccVisitStepKind,
    val at: String? = null,
    val room: AiccVisitRoomLabel? = null,
)
