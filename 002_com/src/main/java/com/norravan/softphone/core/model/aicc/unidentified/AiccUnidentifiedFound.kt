package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedChannel

/**
 * 미확인 조회가 찾아낸 한 채널의 현황.
 *
 *  - [group]: 채널이 속한 그룹.
 *  - [counts]: 그룹별 미확인 건수.
 *  - [contacts]: 미확인 연락처 목록.
 */
data class AiccUnidentifiedFound(
    val channel: AiccRelatedChannel,
    val group: AiccUnidentifiedGroup,
    val counts: AiccUnidentifiedCounts,
    val contacts: List<AiccUnidentifiedContact>,
)
