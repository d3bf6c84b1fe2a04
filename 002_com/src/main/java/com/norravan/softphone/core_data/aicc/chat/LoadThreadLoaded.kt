package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccMatrixEvent
import com.norravan.softphone.core.model.aicc.chat.AiccMessagesPage
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** Fetches the thread's root (when needed), its related events, and recent deliveries in parallel. */
internal suspend fun loadThreadLoaded(
    rootKnown: Boolean,
    session: AiccMatrixSession,
    client: AiccMatrixHttp,
    roomId: String,
    root: String,
) = coroutineScope {
    // The root event is only fetched when the caller doesn't already have it.
    val rootEvent = if (rootKnown) null else async { threadRootEvent(client, roomId, root) }
    val related = async { threadRelatedEvents(client, roomId, root) }
    // Root and related fetches are started before this, so all three run together.
    val recent = session.recentDeliveries(client, roomId)
    // If the root or related fetch fails, its sibling is cancelled and the error is rethrown.
    ThreadEvents(rootEvent?.await(), related.await(), recent.await())
}
