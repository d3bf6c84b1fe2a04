package com.norravan.softphone.core.model.aicc.unidentified

/**
 * 미확인 조회 결과.
 *
 * 찾은 현황이 있으면 [Found], 없으면 [None].
 */
sealed interface AiccUnidentifiedLookup {
    /** 조회된 현황. */
    data class Found(val found: AiccUnidentifiedFound) : AiccUnidentifiedLookup

    /** 찾은 현황이 없다. */
    data object None : AiccUnidentifiedLookup
}
