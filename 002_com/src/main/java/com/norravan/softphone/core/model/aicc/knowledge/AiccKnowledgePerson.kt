package com.norravan.softphone.core.model.aicc.knowledge

/// A `{user_id, name}` pair as the Room knowledge wire reports it. `name` may be `null`.
data class AiccKnowledgePerson(
    val userId: Long,
    val name: String?
)
