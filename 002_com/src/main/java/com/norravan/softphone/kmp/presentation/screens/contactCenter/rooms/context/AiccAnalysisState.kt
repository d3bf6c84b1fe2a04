package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccFailure

/**
 * Where the active contact's AI analysis stands.
 */
sealed interface AiccAnalysisState {
  /** Not known yet. */
  data object Unknown : AiccAnalysisState

  /** The search is in flight. */
  data object Loading : AiccAnalysisState

  /** The number has no analysable conversation. */
  data object None : AiccAnalysisState

  /** The analysable conversation found for this contact. */
  data class Found(val roomId: String, val name: String) : AiccAnalysisState

  /** The search faulted. */
  data class Failed(val failure: AiccFailure) : AiccAnalysisState
}
