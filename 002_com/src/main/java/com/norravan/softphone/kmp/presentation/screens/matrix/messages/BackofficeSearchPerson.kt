package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Stable

/** A person offered in backoffice search. */
@Stable
data class BackofficeSearchPerson(
  val userId: String,
  val name: String,
  val isAiAgent: Boolean,
)
