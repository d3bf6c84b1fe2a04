/*
 * Holds serializable per-group unidentified counts, each defaulting to zero when the field is
 * absent.
 */
package com.norravan.softphone.core.model.aicc.unidentified

import kotlinx.serialization.Serializable

/**
 * 그룹별 미확인 건수 (없는 그룹은 0).
 */
@Serializable
data class AiccUnidentifiedCounts(
    val hot: Int = 0,
    val normal: Int = 0,
    val spam: Int = 0,
) {
    /**
     * The when covers every group, so adding a group fails to compile until it is mapped here;
     * UNRECOGNIZED always yields zero.
     */
    fun of(group: AiccUnidentifiedGroup): Int = when (group) {
        AiccUnidentifiedGroup.HOT -> hot
        AiccUnidentifiedGroup.NORMAL -> normal
        AiccUnidentifiedGroup.SPAM -> spam
        AiccUnidentifiedGroup.UNRECOGNIZED -> 0
    }
}
