package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/** 화자 재식별 결과. 대상 방 ID와 화자별 재식별 항목 목록. */
@Serializable
public data class AiccReidentifyResult(
    val roomId: String = "",
    val results: List<AiccReidentifyItem> = emptyList(),
)
