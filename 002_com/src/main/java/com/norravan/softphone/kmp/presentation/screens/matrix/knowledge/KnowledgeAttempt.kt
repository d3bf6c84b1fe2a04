package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/** One knowledge-agent attempt, identified by its fingerprint and key. */
data class KnowledgeAttempt(val fingerprint: String, val key: String)
