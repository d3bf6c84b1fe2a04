package com.norravan.softphone.core.model.aicc.chat

/**
 * 동기화가 붙이는 부가 상태. [EMPTY] 가 기본값이다.
 *
 * @param joined 참여 중인 방.
 * @param invited 초대받은 room_id.
 * @param names room_id → 방 이름.
 * @param highlights 강조할 방.
 * @param sessionHighlights 방별 강조 항목.
 * @param readMarks 방 → client_id → 읽음 값.
 * @param typing 방 → 입력 중인 계정 id 목록.
 * @param receipts 방 → 수신 확인 목록.
 * @param deliveries 방 → 메시지 id → 전달 상태.
 * @param changes 방 → 메시지 id → 편집/삭제 여부.
 */
data class AiccSyncState(
    val joined: Map<String, AiccJoinedRoom> = emptyMap(),
    val invited: Set<String> = emptySet(),
    val names: Map<String, String> = emptyMap(),
    val highlights: Set<String> = emptySet(),
    val sessionHighlights: Map<String, Set<String>> = emptyMap(),
    val readMarks: Map<String, Map<String, Long>> = emptyMap(),
    val typing: Map<String, List<String>> = emptyMap(),
    val receipts: Map<String, List<AiccClientReceipt>> = emptyMap(),
    val deliveries: Map<String, Map<String, AiccDeliveryMark>> = emptyMap(),
    val changes: Map<String, Map<String, AiccChangeMark>> = emptyMap(),
) {
    companion object {
        /**
         * Shared instance with every field at its empty default. As a data class it equals
         * AiccSyncState(), so any state built with no arguments compares equal to it.
         */
        val EMPTY = AiccSyncState()
    }
}
