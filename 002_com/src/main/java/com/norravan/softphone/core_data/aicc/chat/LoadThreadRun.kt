package com.norravan.softphone.core_data.aicc.chat

import kotlinx.coroutines.sync.withPermit

/** Loads the thread once a permit of the thread-load semaphore is free. */
internal suspend fun loadThreadRun(session: AiccMatrixSession, roomId: String, root: String) {
    // The permit is released even if the load throws or is cancelled.
    session.threadLoads.withPermit { session.loadThreadNow(roomId, root) }
}
