package com.norravan.softphone.core.model.aicc.chat

/**
 * Mass-mention target: the whole [Room] or a single [Department].
 */
sealed interface AiccMassMention {
    data object Room : AiccMassMention
    /**
     * Two Department values are equal exactly when their departmentId values match.
     */
    data class Department(val departmentId: Long) : AiccMassMention
}
