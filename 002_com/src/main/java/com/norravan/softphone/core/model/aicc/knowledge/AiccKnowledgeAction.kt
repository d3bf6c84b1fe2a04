package com.norravan.softphone.core.model.aicc.knowledge

/**
 * Why a Room knowledge entry changed, carrying the wire string the backend uses.
 */
enum class AiccKnowledgeAction(val wire: String) {
    /**
     * Wire strings must match the backend's; renaming a constant leaves its wire value unchanged.
     */
    CREATED("created"),
    UPDATED("updated"),
    DELETED("deleted"),
    MOVED("moved")
}
