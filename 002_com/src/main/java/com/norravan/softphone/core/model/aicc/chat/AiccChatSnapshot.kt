package com.norravan.softphone.core.model.aicc.chat

/**
 * 화면 관찰용 전체 스냅샷.
 * [previews] 는 스레드별 인메모리 preview.
 */
data class AiccChatSnapshot(
    val status: AiccChatSessionStatus,
    val error: AiccChatFailure?,
    val selfId: String?,
    val sync: AiccSyncState,
    /** false면 아직 한 번도 동기화되지 않은 상태. */
    val synced: Boolean = true,
    val previews: Map<String, AiccSyncState> = emptyMap(),
) {
    companion object {
        /**
         * Unlike the constructor default, synced is false here, so the initial snapshot reads as
         * never synchronized.
         */
        val IDLE = AiccChatSnapshot(
            AiccChatSessionStatus.IDLE, null, null, AiccSyncState.EMPTY,
            synced = false, previews = emptyMap(),
        )
    }
}
