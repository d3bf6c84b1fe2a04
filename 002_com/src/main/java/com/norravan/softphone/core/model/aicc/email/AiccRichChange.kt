package com.norravan.softphone.core.model.aicc.email

/** 한 번의 편집이 낸 텍스트 변경. */
data class AiccRichChange(
    val start: Int,
    val removed: Int,
    val inserted: Int,
) {
    /** 변경 전 위치를 변경 후 위치로 옮긴다. 지워진 구간 안의 위치는 삽입된 텍스트의 끝으로 간다. */
    fun map(pos: Int): Int = when {
        pos < start -> pos
        // The end of the removed range maps here too. For example, with start 2, removed 3,
        // inserted 1, position 7 maps to 5.
        pos >= start + removed -> pos - removed + inserted
        else -> start + inserted
    }
}
