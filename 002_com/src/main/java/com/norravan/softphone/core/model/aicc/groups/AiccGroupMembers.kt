package com.norravan.softphone.core.model.aicc.groups

/** Group members split into known employees and ids of users that were not found. */
data class AiccGroupMembers(
    val known: List<AiccGroupEmployee>,
    val missing: List<Long>,
)
