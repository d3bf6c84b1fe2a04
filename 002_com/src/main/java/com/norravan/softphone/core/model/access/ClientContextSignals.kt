package com.norravan.softphone.core.model.access

import kotlinx.coroutines.flow.Flow

/** Signals that may prompt the client context to be refreshed. */
interface ClientContextSignals {

    /** Whether the app is in the foreground. */
    val foreground: Flow<Boolean>

    /** Emits when the network becomes available. */
    val networkAvailable: Flow<Unit>
}
