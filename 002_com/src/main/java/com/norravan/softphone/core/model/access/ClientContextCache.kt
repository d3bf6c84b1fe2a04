package com.norravan.softphone.core.model.access

import kotlinx.coroutines.flow.StateFlow

/** Holds the current [ClientContextState] and refreshes it. */
interface ClientContextCache {
    /**
     * Always holds a value, so collectors get the current state at once.
     */
    val state: StateFlow<ClientContextState>

    /** The generation of the current snapshot. */
    val generation: Long

    fun start()

    fun stop()

    fun clear()

    /** Refreshes the snapshot. */
    suspend fun refresh(): RefreshOutcome?
}
