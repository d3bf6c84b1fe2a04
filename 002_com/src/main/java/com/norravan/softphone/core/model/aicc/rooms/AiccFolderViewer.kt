package com.norravan.softphone.core.model.aicc.rooms

/**
 * 사이드바가 읽는 rooms 슬라이스 — operator/now 와 멘션·unseen 입력.
 */
data class AiccFolderViewer(
    val operatorId: String?,
    val now: Long,
    /** 멘션된 세션 id. */
    val mentioned: Set<String>? = null,
    /** 멘션된 방 id → 이름 집합. */
    val mentionedSessions: Map<String, Set<String>>? = null,
    /** unseen 방 root id. */
    val unseenRoots: Set<String>? = null,
)
