package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import kotlinx.coroutines.flow.Flow

/**
 * Places calls for the contact card.
 */
interface AiccContactDialer {

  /**
   * Whether a call can be placed right now.
   */
  val available: Flow<Boolean>

  /**
   * Places a call to [number] and reports how it went.
   */
  suspend fun call(number: String): AiccDialOutcome
}
