package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Immutable

/** The directory's callbacks bundled. */
@Immutable class AiccContactsActions(
  val onShown: () -> Unit,
  val onAll: (Boolean) -> Unit,
  val onRetry: () -> Unit,
  val onSearch: (String) -> Unit,
  val onCall: (String) -> Unit,
)
