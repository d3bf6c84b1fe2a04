package com.norravan.softphone.core.model.aicc.unidentified

/**
 * One field of a candidate's details; [matched] tells whether this field matched.
 */
data class AiccCandidateDetail(
    val kind: AiccCandidateDetailKind,
    val value: String,
    val matched: Boolean,
)
