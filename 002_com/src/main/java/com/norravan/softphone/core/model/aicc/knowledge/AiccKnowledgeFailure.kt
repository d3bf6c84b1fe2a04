package com.norravan.softphone.core.model.aicc.knowledge

/// A failed Room-knowledge fetch: access denied, or the service could not be reached.
enum class AiccKnowledgeFailure {
    /**
     * Adding a constant breaks exhaustive `when` expressions over this enum at compile time.
     */
    FORBIDDEN,
    UNAVAILABLE
}
