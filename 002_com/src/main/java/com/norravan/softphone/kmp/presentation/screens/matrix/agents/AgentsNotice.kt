package com.norravan.softphone.kmp.presentation.screens.matrix.agents

import com.norravan.softphone.kmp.presentation.screens.matrix.management.BackofficeManagementError

/**
 * An event for the screen host: a kind, an optional error and an id that tells
 * otherwise equal events apart.
 */
data class AgentsNotice(
  val kind: AgentsNoticeKind,
  val error: BackofficeManagementError? = null,
  val id: Long,
)
