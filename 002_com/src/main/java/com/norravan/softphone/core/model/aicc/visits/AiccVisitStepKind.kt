package com.norravan.softphone.core.model.aicc.visits

/** Kind of a visit step. */
enum class AiccVisitStepKind {
    /**
     * Reordering constants changes ordinal and compareTo results for every kind.
     */
    OPENED_WIDGET,
    DID_NOT_WRITE,
    WROTE_FIRST,
    SESSION_OPEN,
    ROOM,
    MISSED,
    CREATING_ROOM,
}
