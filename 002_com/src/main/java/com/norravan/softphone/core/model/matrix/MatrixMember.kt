package com.norravan.softphone.core.model.matrix

/**
 * A room member.
 */
data class MatrixMember(
    val userId: String,
    val displayName: String,
    val avatarUrl: String? = null,
    val membership: String = "join",
    /** The member's power level in the room. */
    val powerLevel: Long = 0,
    /** True when the member is an AI agent. */
    val isAiAgent: Boolean = false,
)
