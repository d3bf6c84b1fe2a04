package com.norravan.softphone.core_data.aicc.chat

/**
 * 스냅샷 기록 문자열의 로컬 저장 계약.
 */
public interface AiccSnapshotStore {
    /**
     * A null result means there is no stored record.
     */
    public suspend fun load(): String?
    public suspend fun save(record: String)
    public suspend fun clear()
}
