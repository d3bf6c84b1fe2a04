package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/** A text edit together with its selection range. */
internal data class KnowledgeEdit(val text: String, val selectionStart: Int, val selectionEnd: Int)
