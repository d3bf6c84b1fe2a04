package com.norravan.softphone.core.model.aicc.visits

/**
 * key/value 행 하나의 value.
 *  - [Text]  : 일반 텍스트.
 *  - [Flag]  : boolean 값.
 *  - [Empty] : 빈 값.
 *
 * 톤은 value 종류가 아니라 [AiccKvRow.tone] 으로 따로 표현한다.
 */
sealed interface AiccKvValue {
    data class Text(val text: String) : AiccKvValue
    data class Flag(val on: Boolean) : AiccKvValue
    /**
     * A singleton with no payload, so all empty values compare equal.
     */
    data object Empty : AiccKvValue
}
