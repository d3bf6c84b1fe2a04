/*
 * Defines the contract for unidentified rooms and the moderation calls on their participants, with
 * a default body for every member, so an implementation may override only what it supports. Reads
 * come through two StateFlows and a change signal, while each suspend call returns an AiccResult.
 * The defaults share one failure builder and three module-level flows that never change. The three
 * public constants are exported beside the interface and are not read by any member here.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccContragentCandidate
import com.norravan.softphone.core.model.aicc.unidentified.AiccCreateContragentResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccIdentifyAgainResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccLegalType
import com.norravan.softphone.core.model.aicc.unidentified.AiccSpamScope
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedGroup
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedLookup
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedOutcome
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedRoom
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedSystemRoom
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

const val AICC_UNIDENTIFIED_ROOMS_POLL_MS = 60_000L

/**
 * Set 10,000 below AICC_UNIDENTIFIED_ROOMS_POLL_MS. No member here reads it, including
 * refreshRooms, whose maxAgeMs defaults to 0L.
 */
const val AICC_UNIDENTIFIED_ROOMS_FRESH_MS = 50_000L

const val AICC_UNIDENTIFIED_CONTACTS_POLL_MS = 20_000L

/**
 * No one keeps the mutable flow behind this read-only view, so it stays null for good and a
 * default rooms always reads as never loaded.
 */
private val NO_ROOMS: StateFlow<List<AiccUnidentifiedRoom>?> = MutableStateFlow(null).asStateFlow()
/**
 * It has no replay and no emitter, so a collector of the default changed waits forever and
 * receives nothing.
 */
private val NO_CHANGES: SharedFlow<Unit> = MutableSharedFlow<Unit>().asSharedFlow()

/** Steady empty list of system rooms. */
private val NO_SYSTEM_ROOMS: StateFlow<List<AiccUnidentifiedSystemRoom>> =
  MutableStateFlow(emptyList<AiccUnidentifiedSystemRoom>()).asStateFlow()

/**
 * Generic so that one builder serves every default, whatever its payload type. The cause is null
 * and only the message describes the failure.
 */
private fun <T> unavailable(): AiccResult<T> = AiccResult.Failure(
  AiccFailure.Unexpected(null, "unidentified is not available"),
)

/**
 * Unidentified rooms and their moderation calls. Every default implementation
 * returns a failed [AiccResult] instead of throwing.
 */
interface AiccUnidentifiedRepository {
  /** The shared list, or null until it has been loaded. */
  val rooms: StateFlow<List<AiccUnidentifiedRoom>?> get() = NO_ROOMS

  /** Workflow system rooms; steady-empty by default. */
  val systemRooms: StateFlow<List<AiccUnidentifiedSystemRoom>> get() = NO_SYSTEM_ROOMS

  val changed: SharedFlow<Unit> get() = NO_CHANGES

  // The default body ignores maxAgeMs and fails without touching rooms, which stays null.
  suspend fun refreshRooms(
    maxAgeMs: Long = 0L,
  ): AiccResult<List<AiccUnidentifiedRoom>> = unavailable()

  suspend fun contacts(
    clientKey: String,
    group: AiccUnidentifiedGroup,
  ): AiccResult<AiccUnidentifiedLookup> = unavailable()

  suspend fun setGroup(
    roomId: String,
    participantKey: String,
    group: AiccUnidentifiedGroup,
  ): AiccResult<AiccUnidentifiedOutcome> = unavailable()

  suspend fun markSpam(
    roomId: String,
    participantKey: String,
    scope: AiccSpamScope,
  ): AiccResult<AiccUnidentifiedOutcome> = unavailable()

  suspend fun unmarkDomain(
    roomId: String,
    participantKey: String,
  ): AiccResult<AiccUnidentifiedOutcome> = unavailable()

  suspend fun name(
    roomId: String,
    participantKey: String,
    name: String,
  ): AiccResult<AiccUnidentifiedOutcome> = unavailable()

  // Only ownerName has a default (null), so callers may omit it. name is nullable but must still
  // be passed explicitly.
  suspend fun createContragent(
    roomId: String,
    participantKey: String,
    legalType: AiccLegalType,
    name: String?,
    ownerName: String? = null,
  ): AiccResult<AiccCreateContragentResult> = unavailable()

  // Keyed by sessionId instead of participantKey, and takes no ownerName.
  suspend fun createSessionContragent(
    roomId: String,
    sessionId: String,
    legalType: AiccLegalType,
    name: String?,
  ): AiccResult<AiccCreateContragentResult> = unavailable()

  suspend fun identifyAgain(
    roomId: String,
    participantKey: String,
  ): AiccResult<AiccIdentifyAgainResult> = unavailable()

  suspend fun searchContragents(
    query: String,
  ): AiccResult<List<AiccContragentCandidate>> = unavailable()

  /** Clears whatever state an implementation holds; no-op by default. */
  fun reset() = Unit
}
