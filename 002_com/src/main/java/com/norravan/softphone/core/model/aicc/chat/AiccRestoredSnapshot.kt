package com.norravan.softphone.core.model.aicc.chat

/** 복원한 스냅샷 — nextBatch 와 sync 상태. */
data class AiccRestoredSnapshot(
    val nextBatch: String,
    val sync: AiccSyncState,
)
