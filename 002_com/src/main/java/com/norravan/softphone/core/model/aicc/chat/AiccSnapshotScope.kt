package com.norravan.softphone.core.model.aicc.chat

/** Whose Matrix sync a stored snapshot belongs to; [account] null matches any account. */
data class AiccSnapshotScope(
    val userId: String,
    val homeserver: String,
    val signature: String,
    val account: String? = null,
)
