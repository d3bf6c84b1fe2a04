package com.norravan.softphone.core.model.aicc.visits

/** Visit stage filter with its wire value. [ALL] has no stage. */
enum class AiccVisitStageFilter(val wire: String, val stage: AiccVisitStage?) {
    /**
     * Wire strings are set explicitly, so renaming a constant keeps them unchanged.
     */
    ALL("all", null),
    OPENED("opened", AiccVisitStage.OPENED),
    WAITING("waiting", AiccVisitStage.WAITING),
    MISSED("missed", AiccVisitStage.MISSED),
    ROOM("room", AiccVisitStage.ROOM),
}
