package com.norravan.softphone.core.model.aicc.rooms

/** Kind of a failed knowledge request: AUTH for 401, FORBIDDEN for 403,
 * MISSING for 404 and [OTHER] for everything else. */
enum class AiccKnowledgeFailure {
    AUTH,
    FORBIDDEN,
    MISSING,
    /**
     * OTHER also covers a null status passed to failureOf.
     */
    OTHER,
}
