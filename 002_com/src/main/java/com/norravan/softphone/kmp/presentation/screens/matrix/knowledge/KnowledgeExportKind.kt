package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/** How the entry is to be exported. */
internal enum class KnowledgeExportKind { COPY, SAVE }
