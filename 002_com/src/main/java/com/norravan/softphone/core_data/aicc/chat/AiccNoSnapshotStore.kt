package com.norravan.softphone.core_data.aicc.chat

/** A snapshot store that keeps nothing. */
object AiccNoSnapshotStore : AiccSnapshotStore {
    /**
     * Always null, so a saved snapshot is never read back.
     */
    override suspend fun load(): String? = null
    override suspend fun save(record: String) = Unit
    override suspend fun clear() = Unit
}
