package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update

/**
 * Singleton coordination hub for the knowledge window.
 */
object KnowledgeWindowHub {
  /**
   * One state for the whole process, shared by every caller.
   */
  private val _state = MutableStateFlow(KnowledgeWindowState())

  val state: StateFlow<KnowledgeWindowState> = _state.asStateFlow()

  /** Emits the previous state when an open window is closed with `returnToPanel`. */
  private val _returned = MutableSharedFlow<KnowledgeWindowState>(extraBufferCapacity = 1)
  val returned: SharedFlow<KnowledgeWindowState> = _returned.asSharedFlow()

  /** Whether a host is available, as set through [setHostAvailable]. */
  private val _hostAvailable = MutableStateFlow(false)
  val hostAvailable: StateFlow<Boolean> = _hostAvailable.asStateFlow()

  fun setHostAvailable(available: Boolean) {
    _hostAvailable.value = available
  }

  fun open(room: KnowledgeRoomRef, roomName: String, entryId: String?) {
    // update retries on contention, so concurrent open, viewing and close calls don't overwrite
    // each other's changes.
    _state.update { it.opening(room, roomName, entryId) }
  }

  fun viewing(catalogRoomId: String?, entryId: String?) {
    _state.update { it.viewing(catalogRoomId, entryId) }
  }

  /**
   * Close the window. When [returnToPanel] is set and the window was open, the previous
   * state is emitted on [returned].
   */
  fun close(returnToPanel: Boolean = true) {
    // Returns the state from before closing, read and replaced in one atomic step.
    val wasOpen = _state.getAndUpdate { it.closed() }
    if (returnToPanel && wasOpen.isOpen) {
      // tryEmit never suspends; with no collector, or with the one-slot buffer full, this state is
      // dropped.
      _returned.tryEmit(wasOpen)
    }
  }
}
