package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/** The label and content text of a draft. */
internal data class KnowledgeDraftText(val label: String, val content: String)
