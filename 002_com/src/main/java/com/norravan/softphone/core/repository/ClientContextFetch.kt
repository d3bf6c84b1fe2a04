/*
 * Models three outcomes of a client context fetch: a snapshot carrying the context, a rejected
 * session, or failure.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.access.ClientContext

sealed interface ClientContextFetch {
    data class Snapshot(val context: ClientContext) : ClientContextFetch
    data object SessionRejected : ClientContextFetch
    data object Failed : ClientContextFetch
}
