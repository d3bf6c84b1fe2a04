/*
 * Pairs a notice kind with a success flag, plus an optional reason and id.
 */
package com.norravan.softphone.core.model.aicc.unidentified

data class AiccCreateNotice(
    val kind: AiccCreateNoticeKind,
    val ok: Boolean,
    val reason: String? = null,
    val id: String? = null,
)
