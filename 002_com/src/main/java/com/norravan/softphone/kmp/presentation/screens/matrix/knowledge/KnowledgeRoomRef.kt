package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/** Resolved room context for opening a knowledge window. */
data class KnowledgeRoomRef(
  val catalogId: String,
  val archived: Boolean,
)
